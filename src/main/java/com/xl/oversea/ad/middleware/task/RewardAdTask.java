/*
 * Loads a reward ad for one position along its chain of links, then serves the show events for it.
 * loadAd(-1) tries the resource's own channel and type. Each failure, whether real or from a
 * failed precondition, calls loadAd with the next slave index through a new LinkCallback. The task
 * and its RewardAdCache share progress through the cache status. mAdTaskBean holds the current
 * attempt's ad, which showRewardAd shows and destroyAd frees.
 */
package com.xl.oversea.ad.middleware.task;

import android.content.Context;
import android.text.TextUtils;

import app.context.ContextProvider;

import com.xl.oversea.ad.common.base.AbsAd;
import com.xl.oversea.ad.common.bean.adRes.AdvertResource;
import com.xl.oversea.ad.common.bean.adRes.SlaveBean;
import com.xl.oversea.ad.common.callback.DefaultReportAdCallback;
import com.xl.oversea.ad.common.callback.IAdCallback;
import com.xl.oversea.ad.common.constant.AdCacheStatusEnum;
import com.xl.oversea.ad.common.constant.AdEnumUtilKt;
import com.xl.oversea.ad.common.constant.AdErrorEnum;
import com.xl.oversea.ad.common.internal.AdInitMgr;
import com.xl.oversea.ad.common.internal.AdSdkHelper;
import com.xl.oversea.ad.common.report.AdReportKt;
import com.xl.oversea.ad.common.util.PrintUtilKt;
import com.xl.oversea.ad.middleware.XlAd;
import com.xl.oversea.ad.middleware.bean.RewardAdCache;
import com.xl.oversea.ad.middleware.internal.bean.AdTaskBean;
import com.xl.oversea.ad.mtg.reward.MtgInterstitialAd;
import com.xl.oversea.ad.mtg.reward.MtgRewardAd;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Description: 激励广告加载任务
 * <p>
 * 按广告链加载：先主链（adRes 本身），失败后依次尝试 slaves；成功后缓存状态为 100，全部失败为 97。
 * 展示阶段的回调转给业务回调，关闭后销毁广告并按需重新缓存。
 */
public class RewardAdTask extends BaseAdTask {

    /**
     * The ad of the link being loaded or loaded; null once destroyed.
     */
    public AdTaskBean mAdTaskBean;
    /**
     * Read only by isInvalidated, to cache this position again after expiry; a closed ad follows
     * AdSdkHelper.isNeedCacheAfterConsume instead.
     */
    public boolean mNeedCacheAfterExpire;
    /**
     * Expiry is acted on only once.
     */
    public boolean mExpired;

    /**
     * Links the cache and the task both ways and marks the cache as in-cache before loading, so
     * the statuses set by the callbacks land on this cache. Every other method reads the fields
     * set here, so this must run first.
     */
    public void startLoadAd(Context context, String adPosId, RewardAdCache adCache,
                            boolean needCacheAfterExpire) {
        mAdPosId = adPosId;
        mRewardAdCache = adCache;
        mAdRes = adCache.getAdRes();
        mWeakRefCtx = new WeakReference<>(context);
        mNeedCacheAfterExpire = needCacheAfterExpire;
        adCache.setRewardAdTask(this);
        adCache.setCacheStatus(AdCacheStatusEnum.CACHE_STATUS_IN_CACHE);
        loadAd(-1);
    }

    /**
     * @param index -1 for the main link, otherwise the index in slaves
     */
    private void loadAd(int index) {
        SlaveBean slave = null;
        String channel = mAdRes.getChannel();
        String adType = mAdRes.getAd_type();
        if (index >= 0) {
            List<SlaveBean> slaves = mAdRes.getSlaves();
            // The chain ends after the last slave. With two slaves the tries are -1, 0 and 1, and
            // index 2 sets the failure status.
            if (slaves == null || index >= slaves.size()) {
                PrintUtilKt.printAd(mAdRes, "all ad links failed");
                mRewardAdCache.setCacheStatus(AdCacheStatusEnum.CACHE_STATUS_FAILURE);
                return;
            }
            slave = slaves.get(index);
            if (slave == null) {
                // A null entry is skipped.
                loadAd(index + 1);
                return;
            }
            channel = slave.getChannel();
            adType = slave.getAd_type();
        }

        String cusAdType = channel + "_" + adType;
        AbsAd ad;
        // Only these two channel_type pairs map to an ad; any other link is logged and skipped.
        if ("002_04".equals(cusAdType)) {
            ad = MtgRewardAd.instance();
        } else if ("002_03".equals(cusAdType)) {
            ad = MtgInterstitialAd.instance();
        } else {
            PrintUtilKt.printAd(mAdRes, "unsupported ad link " + cusAdType + ", skip it");
            loadAd(index + 1);
            return;
        }
        // Written on the shared resource before loading, so the logs and reports of this attempt
        // carry the link's type and unit id.
        mAdRes.setCusAdType(cusAdType);
        String unitId = getUnitId(slave);
        mAdRes.setCusCurrentUseUnitId(unitId);

        // A fresh bean is made for each attempt, and getAd returns its ad even while it is still
        // loading.
        mAdTaskBean = new AdTaskBean();
        mAdTaskBean.setAdInstance(ad);
        LinkCallback callback = new LinkCallback(mAdRes, slave, index, ad);

        String cause = null;
        // Checked in order: the cloud switch, then SDK init, then the unit id. The first check
        // that fails names the cause.
        if (!AdInitMgr.instance.checkIfCloudSwitchOn(channel)) {
            cause = AdErrorEnum.ERROR_MTG_CLOUD_SWITCH_OFF;
        } else if (!AdInitMgr.instance.checkIfInitSuccess(channel)) {
            cause = AdErrorEnum.ERROR_MTG_INIT_FAILURE;
        } else if (TextUtils.isEmpty(unitId)) {
            cause = AdErrorEnum.ERROR_UNIT_ID_EMPTY;
        }
        if (cause != null) {
            // A failed precondition still goes through the callback, so it is reported like a real
            // failure and loadFailure moves on to the next link.
            callback.onStartLoad();
            callback.onLoadVideoFailure(cause, AdEnumUtilKt.getErrorCode(cause));
            return;
        }

        long timeout = getLoadTimeoutDuration(slave);
        // A zero or negative timeout from the link falls back to the SDK-wide timeout.
        if (timeout <= 0) {
            timeout = AdSdkHelper.loadAdTimeout;
        }
        // The outcome arrives through callback, not as a return value.
        ad.preloadAd(getContext(), unitId, timeout, mRewardAdCache, callback);
    }

    public AbsAd getAd() {
        return mAdTaskBean == null ? null : mAdTaskBean.getAdInstance();
    }

    private Context getContext() {
        Context context = mWeakRefCtx == null ? null : mWeakRefCtx.get();
        // Falls back to the application context once the caller's context has been collected.
        return context != null ? context : ContextProvider.getApplicationContext();
    }

    /**
     * True once a loaded ad has expired or is gone. The first time, the cache is marked
     * invalid and, if asked for, a new one is cached.
     */
    public boolean isInvalidated() {
        AbsAd ad = getAd();
        // Returns true only when the cache is successful and the ad is missing or invalidated. The
        // first such call moves the status to INVALIDATE, so later calls fail this check and
        // return false.
        if (mRewardAdCache.getCacheStatus() != AdCacheStatusEnum.CACHE_STATUS_SUCCESS
                || ad != null && !ad.isInvalidated()) {
            return false;
        }
        if (!mExpired) {
            mExpired = true;
            mRewardAdCache.setCacheStatus(AdCacheStatusEnum.CACHE_STATUS_INVALIDATE);
            if (mNeedCacheAfterExpire) {
                XlAd.startCache(getContext(), mAdPosId);
            }
        }
        return true;
    }

    public void updateCacheBizListener(IAdCallback listener) {
        // Show events of an ad that is already loaded go to whichever listener was set last.
        mAdBizCallback = listener;
    }

    public void showRewardAd() {
        // The extension is copied onto the resource before the page-view report, which is sent
        // here only when checkAdPvIfShowMode is true.
        mAdRes.setCusAdExt(mAdResExt);
        if (AdEnumUtilKt.checkAdPvIfShowMode()) {
            AdReportKt.reportPageView(mAdRes);
        }
        AbsAd ad = getAd();
        // Without an ad, the business callback gets a show failure instead of an exception; with
        // no callback set, nothing happens.
        if (ad == null) {
            if (mAdBizCallback != null) {
                mAdBizCallback.onShowFailure("ad is null, from showRewordAd",
                        AdEnumUtilKt.getErrorCode(AdErrorEnum.ERROR_MTG_SHOW_FAILURE));
            }
            return;
        }
        ad.showAd();
    }

    public void destroyAd() {
        AbsAd ad = getAd();
        if (ad != null) {
            ad.destroyAd();
        }
        // With the listener cleared, callbacks that still arrive for this ad forward nothing.
        mAdTaskBean = null;
        mRewardAdCache.setCacheStatus(AdCacheStatusEnum.CACHE_STATUS_INVALIDATE);
        mAdBizCallback = null;
    }

    /**
     * Reports through DefaultReportAdCallback, then moves the task on: the next link after a load
     * failure, the business callback for show events.
     */
    private class LinkCallback extends DefaultReportAdCallback {
        public final int index;
        public final AbsAd ad;

        LinkCallback(AdvertResource adRes, SlaveBean slave, int index, AbsAd ad) {
            super(adRes, slave);
            this.index = index;
            this.ad = ad;
        }

        /**
         * Both load-success hooks land here. The preloaded flag goes on slaveBean when it is set,
         * otherwise on the resource.
         */
        private void loadSuccess() {
            PrintUtilKt.printAd(mAdRes, "load ad success");
            mAdTaskBean.setAdCacheSuccess(true);
            mRewardAdCache.setCacheStatus(AdCacheStatusEnum.CACHE_STATUS_SUCCESS);
            if (slaveBean != null) {
                slaveBean.setCusHasPreloaded(true);
            } else {
                mAdRes.setCusHasPreloaded(true);
            }
        }

        /**
         * Frees this attempt's ad before trying index + 1; after a main-link failure, that is
         * slave 0.
         */
        private void loadFailure() {
            ad.destroyAd();
            mAdTaskBean = null;
            loadAd(index + 1);
        }

        @Override
        public void onLoadSuccess() {
            super.onLoadSuccess();
            loadSuccess();
        }

        @Override
        public void onLoadVideoSuccess() {
            super.onLoadVideoSuccess();
            loadSuccess();
        }

        @Override
        public void onLoadFailure(String errorMessage, int errorCode) {
            super.onLoadFailure(errorMessage, errorCode);
            loadFailure();
        }

        @Override
        public void onLoadVideoFailure(String errorMessage, int errorCode) {
            super.onLoadVideoFailure(errorMessage, errorCode);
            loadFailure();
        }

        @Override
        public void onShowSuccess() {
            super.onShowSuccess();
            if (mAdBizCallback != null) {
                mAdBizCallback.onShowSuccess();
            }
        }

        @Override
        public void onShowFailure(String errorMessage, int errorCode) {
            super.onShowFailure(errorMessage, errorCode);
            // Forwarded before destroyAd, which clears the business callback.
            if (mAdBizCallback != null) {
                mAdBizCallback.onShowFailure(errorMessage, errorCode);
            }
            // the cache has left the queue on show, so nothing would destroy the ad later
            destroyAd();
        }

        @Override
        public void onAdClicked() {
            // Click, video-complete and end-card events are only reported and forwarded.
            super.onAdClicked();
            if (mAdBizCallback != null) {
                mAdBizCallback.onAdClicked();
            }
        }

        @Override
        public void onAdClickedVideo() {
            super.onAdClickedVideo();
            if (mAdBizCallback != null) {
                mAdBizCallback.onAdClickedVideo();
            }
        }

        @Override
        public void onVideoComplete() {
            super.onVideoComplete();
            if (mAdBizCallback != null) {
                mAdBizCallback.onVideoComplete();
            }
        }

        @Override
        public void onEndCardShow() {
            super.onEndCardShow();
            if (mAdBizCallback != null) {
                mAdBizCallback.onEndCardShow();
            }
        }

        @Override
        public void onAdClose(String adType, boolean rewarded, String rewardName,
                              float rewardAmount) {
            super.onAdClose(adType, rewarded, rewardName, rewardAmount);
            if (mAdBizCallback != null) {
                mAdBizCallback.onAdClose(adType, rewarded, rewardName, rewardAmount);
            }
            // Destroyed after forwarding, because destroyAd clears the listener. The new cache
            // uses the application context, not the task's weak one.
            destroyAd();
            if (AdSdkHelper.isNeedCacheAfterConsume) {
                XlAd.startCache(ContextProvider.getApplicationContext(), RewardAdTask.this.mAdPosId);
            }
        }
    }
}
