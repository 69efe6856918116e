package com.xl.oversea.ad.common.callback;

/**
 * Description: 所有广告回调接口
 */
public interface IAdCallback {

    /**
     * 缓存开始请求广告
     */
    void onStartLoad();

    /**
     * 缓存广告请求成功
     */
    void onLoadSuccess();

    /**
     * 缓存广告请求失败
     */
    void onLoadFailure(String errorMessage, int errorCode);

    /**
     * 缓存视频广告请求成功
     */
    void onLoadVideoSuccess();

    /**
     * 缓存视频广告请求失败
     */
    void onLoadVideoFailure(String errorMessage, int errorCode);

    /**
     * 广告曝光
     */
    void onShowSuccess();

    /**
     * 广告曝光失败
     */
    void onShowFailure(String errorMessage, int errorCode);

    /**
     * 点击广告
     */
    void onAdClicked();

    /**
     * 点击视频广告
     */
    void onAdClickedVideo();

    /**
     * 视频播放完毕
     */
    void onVideoComplete();

    /**
     * 视频关闭广告
     */
    void onAdClose(String adType, boolean rewarded, String rewardName,
                   float rewardAmount);

    /**
     * 播放结束，显示 endcard.
     */
    void onEndCardShow();
}
