/*
 * Generic base listener for ad load, show and click events, where every hook is an empty default
 * except the two failure hooks, which log the message. Subclasses override only the events they
 * need. It also defines negative error codes for load failure, show failure, a disabled cloud
 * switch and unmet render conditions.
 */
package com.xl.oversea.ad.common.callback;

import app.text.Logger;

import com.xl.oversea.ad.common.bean.adRes.AdvertResource;

@Deprecated
public class AdBaseCallback<T> {
    public static final String TAG = "AD|BaseCallback";
    // -2019091001:load fail
    public static final int LOAD_FAIL_CODE = -2019091001;
    // -2019091002:show fail
    public static final int SHOW_FAIL_CODE = -2019091002;
    //  关闭云控开关
    public static final int CLOUD_SWITCH_IF_OFF = -2019103101;
    //  渲染条件不满足
    public static final int RENDER_CONDITION_NOT_PASS = -2019103102;

    public AdBaseCallback() {
    }

    public AdBaseCallback(boolean flag, AdvertResource resource) {
    }

    /**
     * 成功加载广告
     */
    public void onLoadSuccess(T t) {

    }

    /**
     * 失败加载广告
     */
    public void onLoadFailure(String message, int errorCode) {
        // Only the message is logged; errorCode is accepted but not used here.
        Logger.d("onLoadFailure , cuz ", message);
    }

    /**
     * 开始加载广告
     */
    public void onStartLoad() {

    }

    /**
     * 显示广告成功
     */
    public void onShowSuccess(T t) {

    }

    /**
     * 显示广告失败
     */
    public void onShowFailure(String message, int errorCode) {
        Logger.d("onShowFailure , cuz ", message);
    }

    /**
     * 点击广告
     */
    public void onAdClick(T t) {

    }
}
