/*
 * Gives an empty body to each ad callback hook, so a caller can pass an instance when it ignores
 * ad events. A caller can also subclass it and override only the hooks it needs, without
 * implementing the whole interface.
 */
package com.xl.oversea.ad.common.callback;

/**
 * Holds no state, so one instance can be shared across any number of ads.
 */
public class DefaultAdBizCallback implements IAdCallback {

    public DefaultAdBizCallback() {
    }

    /**
     * 成功加载广告
     */
    @Override
    public void onLoadSuccess() {
    }

    /**
     * 失败加载广告
     */
    @Override
    public void onLoadFailure(String message, int errorCode) {
    }

    /**
     * 开始加载广告
     */
    @Override
    public void onStartLoad() {
    }

    /**
     * 显示广告成功
     */
    @Override
    public void onShowSuccess() {
    }

    /**
     * 显示广告失败
     */
    @Override
    public void onShowFailure(String message, int errorCode) {
    }

    /**
     * 点击广告
     */
    @Override
    public void onAdClicked() {
    }

    /**
     * 点击视频
     */
    @Override
    public void onAdClickedVideo() {
    }

    /**
     * 显示 endcard
     */
    @Override
    public void onEndCardShow() {
    }

    /**
     * 关闭广告
     */
    @Override
    public void onAdClose(String adType, boolean rewarded, String rewardName,
                          float rewardAmount) {
    }

    /**
     * 播放完成
     */
    @Override
    public void onVideoComplete() {
    }

    /**
     * 视频加载成功
     */
    @Override
    public void onLoadVideoSuccess() {
    }

    /**
     * 视频加载失败
     */
    @Override
    public void onLoadVideoFailure(String message, int errorCode) {
    }

}
