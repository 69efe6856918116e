/*
 * Extends the logging callback so ad lifecycle events are also reported. It stamps request and
 * show times and error details onto the ad resource, then passes the resource and optional slave
 * bean to report functions. The preload flag selects preload or ordinary request reports. Two type
 * codes are reported only from the video-load hooks and every other type only from the plain load
 * hooks. Each hook calls the parent first, so the log line comes before the report.
 */
package com.xl.oversea.ad.common.callback;

import com.xl.oversea.ad.common.bean.adRes.AdvertResource;
import com.xl.oversea.ad.common.bean.adRes.SlaveBean;
import com.xl.oversea.ad.common.constant.AdEnumUtilKt;
import com.xl.oversea.ad.common.report.AdReportKt;
import com.xl.oversea.ad.common.util.PrintUtilKt;

/**
 * Description: 包含上报的基类回调类
 */
public class DefaultReportAdCallback extends DefaultAdCallback {

    /**
     * Kept apart from the parent's mAdRes. updateAdRes swaps only this reference, so reports
     * follow the new resource while log lines keep the ids captured at construction.
     */
    public AdvertResource adRes;
    /**
     * Null when built with the one-argument constructor; passed as-is to every report call.
     */
    public SlaveBean slaveBean;

    public DefaultReportAdCallback(AdvertResource adRes) {
        super(adRes);
        this.adRes = adRes;
    }

    public DefaultReportAdCallback(AdvertResource adRes, SlaveBean slaveBean) {
        super(adRes);
        this.adRes = adRes;
        this.slaveBean = slaveBean;
    }

    public AdvertResource getAdRes() {
        return adRes;
    }

    public void updateAdRes(AdvertResource adRes) {
        this.adRes = adRes;
    }

    /**
     * 缓存开始请求广告
     */
    @Override
    public void onStartLoad() {
        super.onStartLoad();

        if (adRes != null) {
            // The start time is stamped only when a resource exists, and before the request
            // report; the report call still runs with a null resource.
            adRes.setCusRequestStartTimestamp(System.currentTimeMillis());
        }

        if (mIsPreload) AdReportKt.reportRequestPreload(adRes, slaveBean, null);
        else AdReportKt.reportRequest(adRes, slaveBean, null);
    }

    /**
     * 缓存广告请求成功
     */
    @Override
    public void onLoadSuccess() {
        super.onLoadSuccess();

        if (adRes != null) {
            // Example: with type 002_04 nothing is stamped or reported here. With any other type,
            // including null, the end time is set and one success report is sent.
            String cusAdType = adRes.getCusAdType();
            if ("002_04".equals(cusAdType) || "002_03".equals(cusAdType)) return; // 视频广告是onLoadVideoSuccess回调报

            adRes.setCusRequestEndTimestamp(System.currentTimeMillis());

            if (mIsPreload) AdReportKt.reportRequestPreloadSuccess(adRes, slaveBean, null);
            else AdReportKt.reportRequestSuccess(adRes, slaveBean, null);
        }
    }

    /**
     * 缓存广告请求失败
     */
    @Override
    public void onLoadFailure(String errorMessage, int errorCode) {
        super.onLoadFailure(errorMessage, errorCode);

        if (adRes != null) {
            String cusAdType = adRes.getCusAdType();
            if ("002_04".equals(cusAdType) || "002_03".equals(cusAdType)) return; // 视频广告是onLoadVideoFailure回调报

            adRes.setCusRequestEndTimestamp(System.currentTimeMillis());
            // Error code and message are stored before the branches below, so they are present on
            // the cloud-switch path as well.
            adRes.setCusErrorCode(errorCode);
            adRes.setCusErrorMsg(errorMessage);

            // A match with either looked-up disabled-switch code ends after logging and one
            // not-show report, with no preload or request failure report.
            if (errorCode == AdEnumUtilKt.getErrorCode("mtg_cloud_switch_off_cause")
                    || errorCode == AdEnumUtilKt.getErrorCode("fb_cloud_switch_off_cause")) {
                // 关闭云控开关，不上报请求失败
                PrintUtilKt.printAd(adRes, errorMessage + ", The cloud control switch is turned off, no need to report the channel ad request result");
                AdReportKt.reportNotShow(adRes, slaveBean);
                return;
            }

            // Example: a non-preload failure with an ordinary code sends request-fail and then
            // not-show. A preload failure sends only preload-fail.
            if (mIsPreload) AdReportKt.reportRequestPreloadFail(adRes, slaveBean, null);
            else {
                AdReportKt.reportRequestFail(adRes, slaveBean, null);
                AdReportKt.reportNotShow(adRes, slaveBean);
            }
        }
    }

    /**
     * 缓存视频广告请求成功
     */
    @Override
    public void onLoadVideoSuccess() {
        super.onLoadVideoSuccess();

        if (adRes != null) {
            // This filter is the inverse of the one in onLoadSuccess: only the two type codes
            // pass, so a null or other type leaves this hook log-only.
            String cusAdType = adRes.getCusAdType();
            if (!"002_04".equals(cusAdType) && !"002_03".equals(cusAdType)) return; // 只有视频广告会回调报

            adRes.setCusRequestEndTimestamp(System.currentTimeMillis());

            if (mIsPreload) AdReportKt.reportRequestPreloadSuccess(adRes, slaveBean, null);
            else AdReportKt.reportRequestSuccess(adRes, slaveBean, null);
        }
    }

    /**
     * 缓存视频广告请求失败
     */
    @Override
    public void onLoadVideoFailure(String errorMessage, int errorCode) {
        super.onLoadVideoFailure(errorMessage, errorCode);

        if (adRes != null) {
            String cusAdType = adRes.getCusAdType();
            if (!"002_04".equals(cusAdType) && !"002_03".equals(cusAdType)) return; // 只有视频广告会回调报

            // Same stamping, cloud-switch handling and preload branching as onLoadFailure, applied
            // to the two type codes that onLoadFailure's filter rejects.
            adRes.setCusRequestEndTimestamp(System.currentTimeMillis());
            adRes.setCusErrorCode(errorCode);
            adRes.setCusErrorMsg(errorMessage);

            if (errorCode == AdEnumUtilKt.getErrorCode("mtg_cloud_switch_off_cause")
                    || errorCode == AdEnumUtilKt.getErrorCode("fb_cloud_switch_off_cause")) {
                // 关闭云控开关，不上报请求失败
                PrintUtilKt.printAd(adRes, errorMessage + ", The cloud control switch is turned off, no need to report the channel ad request result");
                AdReportKt.reportNotShow(adRes, slaveBean);
                return;
            }

            if (mIsPreload) AdReportKt.reportRequestPreloadFail(adRes, slaveBean, null);
            else {
                AdReportKt.reportRequestFail(adRes, slaveBean, null);
                AdReportKt.reportNotShow(adRes, slaveBean);
            }
        }
    }

    /**
     * 广告曝光
     */
    @Override
    public void onShowSuccess() {
        super.onShowSuccess();

        if (adRes != null) {
            // Show time is stamped before reporting. The show report takes the preload flag as an
            // argument instead of a separate function being chosen, and then the resource's show
            // URL is reported under its position id.
            adRes.setCusStartShowTimestamp(System.currentTimeMillis());

            AdReportKt.reportShow(adRes, slaveBean, mIsPreload, null);
            AdReportKt.reportUrl(adRes.getPos_id(), adRes.getShow_report_url());
        }
    }

    /**
     * 广告曝光失败
     */
    @Override
    public void onShowFailure(String errorMessage, int errorCode) {
        super.onShowFailure(errorMessage, errorCode);
    }

    /**
     * 点击广告
     */
    @Override
    public void onAdClicked() {
        super.onAdClicked();

        if (adRes != null) {
            // Sends the click report and then the click URL; onAdClickedVideo sends these same two
            // reports.
            AdReportKt.reportClick(adRes, slaveBean, null);
            AdReportKt.reportUrl(adRes.getPos_id(), adRes.getClick_report_url());
        }
    }

    /**
     * 点击视频广告
     */
    @Override
    public void onAdClickedVideo() {
        super.onAdClickedVideo();

        if (adRes != null) {
            AdReportKt.reportClick(adRes, slaveBean, null);
            AdReportKt.reportUrl(adRes.getPos_id(), adRes.getClick_report_url());
        }
    }

    /**
     * 视频播放完毕
     */
    @Override
    public void onVideoComplete() {
        super.onVideoComplete();

        if (adRes != null) {
            // Playback completion is reported as a reward-video event, separately from the reward
            // values later given to onAdClose.
            AdReportKt.reportRewardVideo(adRes, slaveBean, null);
        }
    }

    /**
     * 视频关闭广告
     */
    @Override
    public void onAdClose(String adType, boolean rewarded, String rewardName,
                          float rewardAmount) {
        // Like onShowFailure and onEndCardShow, closing is only logged by the parent; no report is
        // sent.
        super.onAdClose(adType, rewarded, rewardName, rewardAmount);
    }

    /**
     * 播放结束，显示 endcard.
     */
    @Override
    public void onEndCardShow() {
        super.onEndCardShow();
    }
}
