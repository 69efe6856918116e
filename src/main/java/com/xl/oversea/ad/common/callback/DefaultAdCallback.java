/*
 * Logs each ad callback event as one line naming the calling method, the ad type alias and the
 * unit id, plus the error or reward value where the event has one, tagged with the ad position id.
 * The ids are captured from the resource at construction. Nothing is logged when no position id is
 * known, as after the no-argument constructor.
 */
package com.xl.oversea.ad.common.callback;

import android.text.TextUtils;

import com.xl.oversea.ad.common.bean.adRes.AdvertResource;
import com.xl.oversea.ad.common.constant.AdEnumUtilKt;
import com.xl.oversea.ad.common.util.PrintUtilKt;

/**
 * Description:  默认提供的三方广告回调实现类
 */
public class DefaultAdCallback implements IAdCallback {
    public AdvertResource mAdRes;
    public String mAdPosId;
    public String mUnitId;
    /**
     * Defaults to true. Subclasses read it to choose preload or ordinary reporting, and callers
     * change it directly since it is public.
     */
    public boolean mIsPreload = true;

    public DefaultAdCallback() {
    }

    /**
     * adRes must be non-null because it is dereferenced here. The ids are copied once, so later
     * unit-id changes on the resource don't appear in logs.
     */
    public DefaultAdCallback(AdvertResource adRes) {
        this.mAdRes = adRes;
        this.mAdPosId = mAdRes.getPos_id();
        this.mUnitId = mAdRes.getCusCurrentUseUnitId();
    }

    /**
     * 缓存开始请求广告
     */
    @Override
    public void onStartLoad() {
        print();


    }

    /**
     * 缓存广告请求成功
     */
    @Override
    public void onLoadSuccess() {
        print();


    }

    /**
     * 缓存广告请求失败
     */
    @Override
    public void onLoadFailure(String errorMessage, int errorCode) {
        print("errorMessage is " + errorMessage + ", errorCode is " + errorCode);


    }

    /**
     * 缓存视频广告请求成功
     */
    @Override
    public void onLoadVideoSuccess() {
        print();


    }

    /**
     * 缓存视频广告请求失败
     */
    @Override
    public void onLoadVideoFailure(String errorMessage, int errorCode) {
        print("errorMessage is " + errorMessage + ", errorCode is " + errorCode);


    }

    /**
     * 广告曝光
     */
    @Override
    public void onShowSuccess() {
        print();


    }

    /**
     * 广告曝光失败
     */
    @Override
    public void onShowFailure(String errorMessage, int errorCode) {
        print("errorMessage is " + errorMessage + ", errorCode is " + errorCode);


    }

    /**
     * 点击广告
     */
    @Override
    public void onAdClicked() {
        print();


    }

    /**
     * 点击视频广告
     */
    @Override
    public void onAdClickedVideo() {
        print();


    }

    /**
     * 视频播放完毕
     */
    @Override
    public void onVideoComplete() {
        print();


    }

    /**
     * 视频关闭广告
     */
    @Override
    public void onAdClose(String adType, boolean rewarded, String rewardName,
                          float rewardAmount) {
        print("rewardAmount is " + rewardAmount);


    }

    /**
     * 播放结束，显示 endcard.
     */
    @Override
    public void onEndCardShow() {
        print();

    }

    private void print() {
        print(null);
    }

    /**
     * Returning on an empty position id also keeps mAdRes from being dereferenced when the
     * no-argument constructor left it null.
     */
    private void print(String message) {
        if (TextUtils.isEmpty(mAdPosId)) return;
        StringBuilder sb = new StringBuilder();
        // Index 4 skips the stack-walk frames and the print overloads; the length check avoids an
        // out-of-bounds read on a shallow stack.
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        // 调用者的方法名
        if (traces.length >= 5)
            sb.append(traces[4].getMethodName());
        sb.append("[").append(AdEnumUtilKt.getCusAdTypeAlias(mAdRes.getCusAdType())).append("] ");

        sb.append("unitId is ").append(mUnitId);
        if (!TextUtils.isEmpty(message))
            sb.append(", ").append(message);

        PrintUtilKt.printAd(mAdPosId, sb.toString());
    }
}
