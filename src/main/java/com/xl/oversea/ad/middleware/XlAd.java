/*
 * Configures a rewarded-ad layer and provides its static entry points. Each Builder setter checks
 * its argument and then writes the value both to the builder and to shared static state in
 * AdSdkHelper, AdPosHelper or AdInitMgr, so the global setting changes as soon as the setter
 * returns, even if build() is never called. build() checks the report-name rule, marks init as
 * successful and copies the builder's values into an XlAd. The static methods hand caching,
 * availability checks and removal to AdPosCacheMgr.instance, but only for positions that
 * AdEnumUtilKt.checkIfRewardAdType accepts. show walks that position's cached queue, drops
 * unusable entries and plays the first usable one.
 */
package com.xl.oversea.ad.middleware;

import android.content.Context;
import android.text.TextUtils;

import com.xl.oversea.ad.common.callback.DefaultAdCallback;
import com.xl.oversea.ad.common.constant.AdCacheStatusEnum;
import com.xl.oversea.ad.common.constant.AdChannelEnum;
import com.xl.oversea.ad.common.constant.AdConstant;
import com.xl.oversea.ad.common.constant.AdEnumUtilKt;
import com.xl.oversea.ad.common.constant.AdOriginalType;
import com.xl.oversea.ad.common.internal.AdInitMgr;
import com.xl.oversea.ad.common.internal.AdPosHelper;
import com.xl.oversea.ad.common.internal.AdSdkHelper;
import com.xl.oversea.ad.common.util.PrintUtilKt;
import com.xl.oversea.ad.middleware.bean.RewardAdCache;
import com.xl.oversea.ad.middleware.callback.AdResCallback;
import com.xl.oversea.ad.middleware.mgr.AdPosCacheMgr;
import com.xl.oversea.ad.middleware.task.RewardAdTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Holds the values chosen on a Builder, exposed through public fields and matching getters.
 */
public class XlAd {
    public String reportEventName;
    public boolean isNeedReport;
    public int launchMode;
    public boolean isNeedCacheAfterConsume;
    public long loadAdTimeout;
    public long loadAdDelay;
    public long mtgAdTimeout;
    public Map<String, String> adPosMap;
    public Map<String, Boolean> adCloudControlMap;
    public boolean isDebugOn;
    public String adPvMode;

    public String getReportEventName() {
        return reportEventName;
    }

    public boolean isNeedReport() {
        return isNeedReport;
    }

    public int getLaunchMode() {
        return launchMode;
    }

    public boolean isNeedCacheAfterConsume() {
        return isNeedCacheAfterConsume;
    }

    public long getLoadAdTimeout() {
        return loadAdTimeout;
    }

    public long getLoadAdDelay() {
        return loadAdDelay;
    }

    public long getMtgAdTimeout() {
        return mtgAdTimeout;
    }

    public Map<String, String> getAdPosMap() {
        return adPosMap;
    }

    public Map<String, Boolean> getAdCloudControlMap() {
        return adCloudControlMap;
    }

    public boolean isDebugOn() {
        return isDebugOn;
    }

    public String getAdPvMode() {
        return adPvMode;
    }

    /**
     * The two maps are assigned, not copied, so this instance shares the builder's HashMap
     * objects, and a later setAdPosMap or setAdCloudControlMap on the same builder also changes
     * what this instance's getters return.
     */
    private XlAd(Builder builder) {
        reportEventName = builder.reportEventName;
        isNeedReport = builder.isNeedReport;
        launchMode = builder.launchMode;
        isNeedCacheAfterConsume = builder.isNeedCacheAfterConsume;
        loadAdTimeout = builder.loadAdTimeout;
        loadAdDelay = builder.loadAdDelay;
        mtgAdTimeout = builder.mtgAdTimeout;
        adPosMap = builder.adPosMap;
        adCloudControlMap = builder.adCloudControlMap;
        isDebugOn = builder.isDebugOn;
        adPvMode = builder.adPvMode;
    }

    /**
     * Fields start at the defaults below, and build() reads them as they stand. Because
     * isNeedReport starts true, a report event name must be set before build() unless
     * setNeedReport(false) is called first.
     */
    public static final class Builder {
        public boolean isNeedReport = true;
        public String reportEventName = null;
        /**
         * -1 is the default and also one of the three values setLaunchMode accepts (-1, 0 and 1).
         */
        public int launchMode = -1;
        /**
         * Stays null unless setAdPvMode is called.
         */
        public String adPvMode;
        public boolean isNeedCacheAfterConsume = true;
        public long loadAdTimeout = AdConstant.DEFAULT_LOAD_AD_TIMEOUT;
        public long loadAdDelay = AdConstant.DEFAULT_LOAD_AD_DELAY;
        /**
         * 3,600,000, one hour if read as milliseconds.
         */
        public long mtgAdTimeout = AdConstant.DEFAULT_MTG_AD_TIMEOUT;
        /**
         * Both maps are final and only grow through putAll, so repeated setter calls merge their
         * entries, and a key given again takes its latest value.
         */
        public final Map<String, String> adPosMap = new HashMap<>();
        public final Map<String, Boolean> adCloudControlMap = new HashMap<>();
        public boolean isDebugOn = false;

        /**
         * The static AdSdkHelper field is updated here, at call time, not in build().
         */
        public Builder setNeedReport(boolean isNeedReport) {
            this.isNeedReport = isNeedReport;
            AdSdkHelper.isNeedReport = this.isNeedReport;
            return this;
        }

        public Builder setReportEventName(String appReportName) {
            // TextUtils.isEmpty is true for both null and "", so both are rejected before any
            // state changes.
            if (TextUtils.isEmpty(appReportName)) {
                throw new IllegalArgumentException("report event name must no be empty");
            }
            this.reportEventName = appReportName;
            AdSdkHelper.reportEventName = reportEventName;
            return this;
        }

        public Builder setLaunchMode(int launchMode) {
            // Only -1, 0 and 1 pass. Any other value, such as 2, throws and leaves the current
            // mode unchanged.
            if (launchMode != 0
                    && launchMode != 1
                    && launchMode != -1) {
                throw new IllegalArgumentException("launch mode must be @LaunchModeEnum");
            }
            this.launchMode = launchMode;
            AdSdkHelper.launchMode = launchMode;
            return this;
        }

        public Builder setNeedCacheAfterConsume(boolean isNeedCacheAfterConsume) {
            this.isNeedCacheAfterConsume = isNeedCacheAfterConsume;
            AdSdkHelper.isNeedCacheAfterConsume = this.isNeedCacheAfterConsume;
            return this;
        }

        public Builder setLoadAdTimeout(long loadAdTimeout) {
            // Zero and negative values throw, so only values of 1 or more are stored. The same
            // check appears in the next two setters.
            if (loadAdTimeout <= 0) {
                throw new IllegalArgumentException("load ad timeout must be no less than 0");
            }
            this.loadAdTimeout = loadAdTimeout;
            AdSdkHelper.loadAdTimeout = loadAdTimeout;
            return this;
        }

        public Builder setLoadAdDelay(long loadAdDelay) {
            if (loadAdDelay <= 0) {
                throw new IllegalArgumentException("load ad delay must be no less than 0");
            }
            this.loadAdDelay = loadAdDelay;
            AdSdkHelper.loadAdDelay = loadAdDelay;
            return this;
        }

        public Builder setMtgAdTimeout(long mtgAdTimeout) {
            if (mtgAdTimeout <= 0) {
                throw new IllegalArgumentException("mtg ad timeout must be no less than 0");
            }
            this.mtgAdTimeout = mtgAdTimeout;
            AdSdkHelper.mtgAdTimeout = mtgAdTimeout;
            return this;
        }

        public Builder setAdPosMap(Map<String, String> adPosMap) {
            // Every entry is checked before anything is stored, so one bad entry leaves both this
            // builder and AdPosHelper unchanged. For example, a key "1234567" passes the length
            // check, while "123456" throws.
            if (adPosMap == null || adPosMap.size() <= 0) {
                throw new IllegalArgumentException("AdPosMap must not be empty");
            }
            for (Map.Entry<String, String> entry : adPosMap.entrySet()) {
                if (entry == null) {
                    throw new IllegalArgumentException("illegal adPosId");
                }
                String adPosId = entry.getKey();
                if (TextUtils.isEmpty(adPosId) || adPosId.length() != 7) {
                    throw new IllegalArgumentException("illegal adPosId, adPosId length must be 7");
                }
                // The value must be a key of AdOriginalType.adOriginalMap; a null value passes
                // only if that map contains a null key.
                if (!AdOriginalType.adOriginalMap.containsKey(entry.getValue())) {
                    throw new IllegalArgumentException("illegal adOriginalType, see AdTypeEnum");
                }
            }
            this.adPosMap.putAll(adPosMap);
            // AdPosHelper is given the caller's map, not the merged builder map, so it sees only
            // this call's entries.
            AdPosHelper.instance.register(adPosMap);
            return this;
        }

        public Builder setAdCloudControlMap(Map<String, Boolean> adCloudControlMap) {
            if (adCloudControlMap == null || adCloudControlMap.size() <= 0) {
                throw new IllegalArgumentException("map must not be empty");
            }
            // Only the keys are checked against AdChannelEnum.adChannelAliasMap; the Boolean
            // values are stored as given.
            for (String originalChannel : adCloudControlMap.keySet()) {
                if (!AdChannelEnum.adChannelAliasMap.containsKey(originalChannel)) {
                    throw new IllegalArgumentException("illegal channel, please use AdChannelEnum");
                }
            }
            this.adCloudControlMap.putAll(adCloudControlMap);
            AdInitMgr.instance.registerCloudControl(adCloudControlMap);
            return this;
        }

        public Builder setDebugOn(boolean isDebugOn) {
            this.isDebugOn = isDebugOn;
            AdSdkHelper.isDebugOn = this.isDebugOn;
            return this;
        }

        public Builder setAdPvMode(String adPvMode) {
            // Only the two exact strings "config_mode" and "show_mode" pass; the comparison is
            // case-sensitive.
            if (!adPvMode.equals("config_mode")
                    && !adPvMode.equals("show_mode")) {
                throw new IllegalArgumentException("adPvMode must be @AdPvModeEnum");
            }
            this.adPvMode = adPvMode;
            AdSdkHelper.adPvMode = this.adPvMode;
            return this;
        }

        public XlAd build() {
            // The check runs before setAdInitSuccess, so a build that throws does not mark init as
            // successful.
            if (isNeedReport && TextUtils.isEmpty(this.reportEventName)) {
                throw new IllegalArgumentException("report event name must not be null");
            }
            AdInitMgr.instance.setAdInitSuccess();
            return new XlAd(this);
        }
    }

    /**
     * Same as the four-argument form with isBusinessCache false and no listener.
     */
    public static void startCache(Context context, String adPosId) {
        startCache(context, adPosId, false, null);
    }

    public static void startCache(Context context, String adPosId, boolean isBusinessCache,
                                  AdResCallback cacheListener) {
        // A position that is not a reward type is only logged, and a given cacheListener is never
        // called.
        if (AdEnumUtilKt.checkIfRewardAdType(adPosId)) {
            AdPosCacheMgr.instance.cacheRewardAd(context, adPosId, isBusinessCache, cacheListener);
        } else {
            PrintUtilKt.printAd(adPosId, "unsupported ad type, from startCache");
        }
    }

    public static void startCache(Context context, String adPosId, AdResCallback cacheListener) {
        startCache(context, adPosId, false, cacheListener);
    }

    /**
     * Uses a null context and forceCache false.
     */
    public static boolean checkIfAdAvailable(String adPosId) {
        return checkIfAdAvailable(null, adPosId, false);
    }

    public static boolean checkIfAdAvailable(Context context, String adPosId, boolean forceCache) {
        // A position that is not a reward type returns false without consulting AdPosCacheMgr.
        if (AdEnumUtilKt.checkIfRewardAdType(adPosId)) {
            return AdPosCacheMgr.instance.checkIfAdAvailable(context, adPosId, forceCache);
        }
        return false;
    }


    /**
     * Shows with no custom data attached.
     */
    public static void show(String adPosId, DefaultAdCallback listener) {
        show(adPosId, null, listener);
    }

    public static void show(String adPosId, String appCustomData, DefaultAdCallback listener) {
        if (!AdEnumUtilKt.checkIfRewardAdType(adPosId)) {
            PrintUtilKt.printAd(adPosId, "unsupported ad type, from XlAd show");
            return;
        }
        // The queue may be null when nothing has been cached for this position.
        LinkedBlockingQueue<RewardAdCache> adQueue = AdPosCacheMgr.instance.getRewardAdQueue(adPosId);
        int adQueueSize = adQueue == null ? 0 : adQueue.size();
        PrintUtilKt.printAd(adPosId, "adQueue size is " + adQueueSize);
        // The bound is the queue size read before the loop, so entries added while it runs are not
        // visited. Each pass inspects the next entry rather than taking it out; entries leave
        // only through removeRewardAdCache. An empty or missing queue gives a bound of 0, so the
        // listener gets the failure after the loop.
        Iterator<RewardAdCache> adCaches = adQueue == null ? null : adQueue.iterator();
        for (int i = 0; i < adQueueSize; ++i) {
            // If entries were removed since the size was read, the iterator can run out before the
            // bound. The missing slots then become null and are skipped with a log line.
            // LinkedBlockingQueue iterators are weakly consistent, so removeRewardAdCache during
            // the walk does not throw ConcurrentModificationException.
            RewardAdCache adCache = adCaches.hasNext() ? adCaches.next() : null;
            if (adCache == null) {
                PrintUtilKt.printAd(adPosId, "no cached ad available, from XlAd show");
                continue;
            }
            // An entry with no task cannot be shown, so it is removed, and the walk moves on.
            RewardAdTask adTask = adCache.getRewardAdTask();
            if (adTask == null) {
                AdPosCacheMgr.instance.removeRewardAdCache(adPosId, adCache);
                PrintUtilKt.printAd(adPosId, "no rewardAdTask available, from XlAd show");
                continue;
            }
            if (adTask.isInvalidated()) {
                AdPosCacheMgr.instance.removeRewardAdCache(adPosId, adCache);
                PrintUtilKt.printAd(adPosId, "rewardAdTask is invalidated, from XlAd show");
                continue;
            }
            int cacheStatus = adCache.getCacheStatus();
            PrintUtilKt.printAd(adPosId, "cache status is " + AdEnumUtilKt.getCacheStatusAlias(cacheStatus)
                    + ", from XlAd show");
            // For example, with a queue size of 3, isLast is true only when i is 2.
            boolean isLast = i + 1 == adQueueSize;
            // INVALIDATE and FAILURE entries are removed, IN_CACHE and INIT entries are left in
            // the queue, and any other status is treated as ready to show.
            switch (cacheStatus) {
                case AdCacheStatusEnum.CACHE_STATUS_INVALIDATE:
                case AdCacheStatusEnum.CACHE_STATUS_FAILURE:
                    AdPosCacheMgr.instance.removeRewardAdCache(adPosId, adCache);
                    // When the last entry fails and a listener exists, the failure is reported
                    // here and the method returns. With no listener, the loop simply ends, and the
                    // null check after it skips reporting.
                    if (isLast && listener != null) {
                        listener.onShowFailure("no success status ad, from XlAd show",
                                AdEnumUtilKt.getErrorCode("error_mtg_show_failure"));
                        return;
                    }
                    continue;
                case AdCacheStatusEnum.CACHE_STATUS_IN_CACHE:
                case AdCacheStatusEnum.CACHE_STATUS_INIT:
                    if (isLast && listener != null) {
                        listener.onShowFailure("no success status ad, from XlAd show",
                                AdEnumUtilKt.getErrorCode("error_mtg_show_failure"));
                        return;
                    }
                    // This break leaves only the switch, so the entry stays queued and the loop
                    // goes on to the next one.
                    break;
                default:
                    // Listener and custom data are attached before showRewardAd so the show that
                    // follows uses them; the entry is removed from the cache only after the show
                    // is started.
                    adTask.updateCacheBizListener(listener);
                    adTask.updateAdResExt(appCustomData);
                    adTask.showRewardAd();
                    AdPosCacheMgr.instance.removeRewardAdCache(adPosId, adCache);
                    return;
            }
        }
        // Reached when the queue is null or empty, or when the final slot was skipped by one of
        // the earlier continue branches (null entry, no task, invalidated task). In every such
        // case the message reads "no cached ad" rather than "no success status ad".
        if (listener != null) {
            listener.onShowFailure("no cached ad, from XlAd show",
                    AdEnumUtilKt.getErrorCode("error_mtg_show_failure"));
        }
    }

    // Shows the ad and starts caching a new one for the same position once it is closed.
    public static void show(Context context, final String adPosId) {
        // The callback overrides only onAdClose, so this overload itself starts no new caching
        // when no ad is shown.
        final Context appContext = context;
        DefaultAdCallback cacheListener = new DefaultAdCallback() {
            @Override
            public void onAdClose(String adType, boolean rewarded,
                                  String rewardName, float rewardAmount) {
                // Uses the two-argument startCache, so the refill is not a business cache and has
                // no listener.
                XlAd.startCache(appContext, adPosId);
            }
        };
        XlAd.show(adPosId, null, cacheListener);
    }

    /**
     * Hands removal for one position entirely to AdPosCacheMgr.
     */
    public static void removeCache(String adPosId) {
        AdPosCacheMgr.instance.removeCache(adPosId);
    }

    /**
     * Hands clearing of every position's cache to AdPosCacheMgr.
     */
    public static void clearAllCache() {
        AdPosCacheMgr.instance.clearAllCache();
    }
}
