/*
 * Keeps, in one shared instance, a FIFO queue of reward ad cache entries for each ad position id,
 * and drives how those queues are filled and consumed. cacheRewardAd checks the id, keeps the
 * caller's context weakly, and fetches the position config using the id's first three characters.
 * On success it posts work to TaskExecutor that enqueues a new entry under the returned pos_id and
 * starts a RewardAdTask on it; on failure it drops that position's queue and reports a
 * no-page-view. Callers then read and consume entries through checkIfAdAvailable, peek, poll and
 * remove, and clearAllCache destroys every attached task before emptying the map.
 */
package com.xl.oversea.ad.middleware.mgr;

import android.content.Context;

import app.context.ContextProvider;
import app.concurrent.TaskExecutor;

import com.xl.oversea.ad.common.bean.adRes.AdvertResource;
import com.xl.oversea.ad.common.bean.adRes.SlaveBean;
import com.xl.oversea.ad.common.constant.AdCacheStatusEnum;
import com.xl.oversea.ad.common.constant.AdEnumUtilKt;
import com.xl.oversea.ad.common.constant.AdOriginalType;
import com.xl.oversea.ad.common.internal.AdPosHelper;
import com.xl.oversea.ad.common.net.AdConfigNetRequest;
import com.xl.oversea.ad.common.report.AdReportKt;
import com.xl.oversea.ad.common.util.PrintUtilKt;
import com.xl.oversea.ad.middleware.XlAd;
import com.xl.oversea.ad.middleware.bean.RewardAdCache;
import com.xl.oversea.ad.middleware.callback.AdResCallback;
import com.xl.oversea.ad.middleware.task.RewardAdTask;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 此处只用作管理激励类型广告的广告位缓存
 */

public class AdPosCacheMgr {

    /**
     * Shared instance; checkIfAdAvailable also goes through it rather than through this.
     */
    public static final AdPosCacheMgr instance = new AdPosCacheMgr();

    /**
     * Maps an ad position id to its entries in insertion order; a queue is created on first use
     * and cannot hold nulls, since LinkedBlockingQueue rejects them.
     */
    public final ConcurrentHashMap<String, LinkedBlockingQueue<RewardAdCache>> mRewardAdCacheMap = new ConcurrentHashMap<>();

    /**
     * Context of the latest cacheRewardAd call, held weakly so the manager does not keep it alive;
     * all pending responses share it, so a later call replaces the context an earlier response
     * will use.
     */
    public WeakReference<Context> mWeakRef;

    public AdPosCacheMgr() {
    }

    public static AdPosCacheMgr getInstance() {
        return instance;
    }

    private void saveContextToWeakRef(Context context) {
        if (this.mWeakRef != null) {
            this.mWeakRef.clear();
            this.mWeakRef = null;
        }
        this.mWeakRef = new WeakReference<>(context);
    }

    /**
     * Wraps the response config in a new entry and appends it to its position's queue, creating
     * the queue on first use, so availability checks can see the entry before its ad has loaded.
     */
    private RewardAdCache createRewardAdCache(AdvertResource adRes) {
        //创建
        RewardAdCache rewardAdCache = new RewardAdCache();
        rewardAdCache.setAdRes(adRes);

        String adPosId = adRes.getPos_id();
        LinkedBlockingQueue<RewardAdCache> queue = mRewardAdCacheMap.get(adPosId);
        if (queue == null) {
            queue = new LinkedBlockingQueue<>();
            mRewardAdCacheMap.put(adPosId, queue);
        }
        //缓存
        queue.add(rewardAdCache);
        return rewardAdCache;
    }

    /**
     * Passes the id both to the request constructor and to fetchAdPosition; the result arrives
     * through the listener.
     */
    private void fetchAdPosConfig(final String adPosId, AdConfigNetRequest.ResponseListener responseListener) {
        new AdConfigNetRequest(adPosId)
                .fetchAdPosition(adPosId, "0", responseListener);
    }

    /**
     * 缓存奖励广告
     */
    public void cacheRewardAd(Context context, String adPosId, boolean needCacheAfterExpire, AdResCallback adResCallback) {
        if (!AdPosHelper.instance.checkIsLegal(adPosId)) {
            return;
        }

        saveContextToWeakRef(context);

        PrintUtilKt.printAd(adPosId, "👉 start load adConfig");
        // The config is fetched by the first three characters of the id, while the failure path
        // below still works with the full id.
        fetchAdPosConfig(adPosId.substring(0, 3), new AdConfigNetRequest.ResponseListener() {
            @Override
            public void onSuccess(final AdvertResource adRes) {
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // The context may have been collected before this runs; falling back to
                        // the application context keeps the context given to handleSuccessCallback
                        // non-null.
                        if (mWeakRef.get() == null) {
                            PrintUtilKt.printAd(adPosId, "context weak reference is null, cannot parse response!");
                            saveContextToWeakRef(ContextProvider.getApplicationContext());
                        }

                        // The caller sees the config before the entry is created and loading
                        // starts.
                        if (null != adResCallback) {
                            adResCallback.updateAdRes(adRes);
                        }

                        handleSuccessCallback(mWeakRef.get(), adRes, needCacheAfterExpire);
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                PrintUtilKt.printAd(adPosId, "\uD83D\uDE28 load adConfig fail, errorMsg is " + errorMsg);
                // Drops every cached entry of this position without destroying their tasks.
                mRewardAdCacheMap.remove(adPosId);

                AdvertResource adRes = new AdvertResource();
                adRes.setPos_id(adPosId);
                // Style comes from the characters after the third; if they are not a number, style
                // stays unset and the report is still sent.
                try {
                    adRes.setStyle(Integer.parseInt(adPosId.substring(3)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                adRes.setCusErrorCode(errorCode);
                adRes.setCusErrorMsg(errorMsg);
                AdReportKt.reportNoPageView(adRes);
            }
        });
    }

    public void cacheRewardAd(Context context, String adPosId) {
        cacheRewardAd(context, adPosId, null);
    }

    public void cacheRewardAd(Context context, String adPosId, AdResCallback adResCallback) {
        cacheRewardAd(context, adPosId, false, adResCallback);
    }

    /**
     * Logs the config and reports a page view only in config mode; then, if the returned pos_id is
     * legal, it enqueues a new entry and starts its task with the needCacheAfterExpire flag.
     */
    private void handleSuccessCallback(Context context, AdvertResource adRes, boolean needCacheAfterExpire) {
        printAdResStrategyAndAdChain(adRes);

        if (AdEnumUtilKt.checkAdPvIfConfigMode()) {
            AdReportKt.reportPageView(adRes);
        }

        String adPosId = adRes.getPos_id();
        if (!AdPosHelper.instance.checkIsLegal(adPosId)) {
            return;
        }

        // The entry is queued before startLoadAd, so the task receives the same object the queue
        // holds.
        RewardAdTask task = new RewardAdTask();
        RewardAdCache adCache = createRewardAdCache(adRes);
        task.startLoadAd(context, adPosId, adCache, needCacheAfterExpire);
    }

    /**
     * Builds a line such as "load adConfig success, adStrategyId is S, adChains is [A_t - B_u]",
     * with the primary channel alias and ad type first and then each non-null slave in order; the
     * prefix is inserted at index 0 last.
     */
    private void printAdResStrategyAndAdChain(AdvertResource adRes) {
        StringBuilder adChains = new StringBuilder("adStrategyId is ")
                .append(adRes.getAdvert_id())
                .append(", ");

        adChains.append("adChains is [");
        adChains.append(AdEnumUtilKt.getAdChannelAlias(adRes.getChannel()))
                .append("_")
                .append(AdOriginalType.adOriginalMap.get(adRes.getAd_type()));

        List<SlaveBean> slaveBeans = adRes.getSlaves();
        for (SlaveBean slaveBean : slaveBeans) {
            if (null != slaveBean) {
                adChains.append(" - ")
                        .append(AdEnumUtilKt.getAdChannelAlias(slaveBean.getChannel()))
                        .append("_")
                        .append(AdOriginalType.adOriginalMap.get(slaveBean.getAd_type()));
            }
        }
        adChains.append("]");
        adChains.insert(0, "load adConfig success, ");
        PrintUtilKt.printAd(adRes.getPos_id(), adChains.toString());
    }

    /**
     * Removes the cache at the head of the ad position's queue.
     */
    public void removeRewardAdCache(String adPosId) {
        // Removal is a poll, so it takes the oldest entry whatever its status and does not destroy
        // its task.
        RewardAdCache rewardAdCache = pollRewardAdCache(adPosId);
        if (rewardAdCache != null) {
            PrintUtilKt.printAd(adPosId, "removeAdConfig success, by adPosId");
        }
    }

    public void removeRewardAdCache(String adPosId, RewardAdCache adCache) {
        LinkedBlockingQueue<RewardAdCache> rewardAdQueue = mRewardAdCacheMap.get(adPosId);// 从Map中准确找到队列
        if (rewardAdQueue == null) {// 判断空引用
            return;
        }
        // Removes by equality, so only this entry goes and the position's other entries stay.
        boolean success = rewardAdQueue.remove(adCache);
        if (success) {
            PrintUtilKt.printAd(adPosId, "removeRewardAdCache success, from adPosId and adCache");
        }
    }

    /**
     * Destroys the ad of every entry that has a task, then empties the map; entries without a task
     * are simply dropped.
     */
    public void clearAllCache() {
        Iterator<Map.Entry<String, LinkedBlockingQueue<RewardAdCache>>> iterator = mRewardAdCacheMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, LinkedBlockingQueue<RewardAdCache>> entry = iterator.next();
            if (entry == null) {
                continue;
            }
            LinkedBlockingQueue<RewardAdCache> rewardAdQueue = entry.getValue();
            if (rewardAdQueue == null || rewardAdQueue.size() <= 0) {
                continue;
            }
            Iterator<RewardAdCache> rewardAds = rewardAdQueue.iterator();
            while (rewardAds.hasNext()) {
                RewardAdCache cache = rewardAds.next();
                if (cache != null && cache.getRewardAdTask() != null) {
                    cache.getRewardAdTask().destroyAd();
                }
            }
        }
        mRewardAdCacheMap.clear();
    }

    /**
     * Without a context, failed or invalidated entries are still removed, but no new load is
     * started.
     */
    public boolean checkIfAdAvailable(String adPosId) {
        return checkIfAdAvailable(null, adPosId, false);
    }

    /**
     * @param reCache   是否预加载新对象
     */
    public boolean checkIfAdAvailable(Context adContext, String adPosId, boolean reCache) {
        if (!AdEnumUtilKt.checkIfRewardAdType(adPosId)) {
            return false;
        }

        LinkedBlockingQueue<RewardAdCache> rewardAdQueue = getRewardAdQueue(adPosId);
        if (rewardAdQueue == null || rewardAdQueue.size() == 0) {
            return false;
        }

        // The queue's iterator is weakly consistent, so removing entries inside this loop does not
        // throw.
        for (RewardAdCache rewardAdCache : rewardAdQueue) {
            if (rewardAdCache == null || rewardAdCache.getRewardAdTask() == null) {
                continue;
            }

            switch (rewardAdCache.getCacheStatus()) {
                case AdCacheStatusEnum.CACHE_STATUS_SUCCESS:
                    // The first successful entry decides the answer; if its task is invalidated
                    // the result is false, even when a later entry is valid.
                    return !rewardAdCache.getRewardAdTask().isInvalidated();
                case AdCacheStatusEnum.CACHE_STATUS_FAILURE:
                case AdCacheStatusEnum.CACHE_STATUS_INVALIDATE:
                    instance.removeRewardAdCache(adPosId, rewardAdCache);
                    if (reCache && adContext != null) {
                        XlAd.startCache(adContext, adPosId);
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Removes and returns the oldest entry; returns null for an illegal id or for a missing or
     * empty queue.
     */
    public RewardAdCache pollRewardAdCache(String adPosId) {
        if (!AdPosHelper.instance.checkIsLegal(adPosId)) {
            return null;
        }

        LinkedBlockingQueue<RewardAdCache> queue = mRewardAdCacheMap.get(adPosId);
        if (queue != null && queue.size() > 0) {
            return queue.poll();
        }
        return null;
    }

    public RewardAdCache peekRewardAdCache(String adPosId) {
        if (!AdPosHelper.instance.checkIsLegal(adPosId)) {
            return null;
        }

        LinkedBlockingQueue<RewardAdCache> queue = mRewardAdCacheMap.get(adPosId);
        if (queue != null && queue.size() > 0) {
            return queue.peek();
        }
        return null;
    }

    /**
     * Returns the live queue itself, so changes made through it affect the cache; null for an
     * illegal or unknown id.
     */
    public LinkedBlockingQueue<RewardAdCache> getRewardAdQueue(String adPosId) {
        if (!AdPosHelper.instance.checkIsLegal(adPosId)) {
            return null;
        }

        return mRewardAdCacheMap.get(adPosId);
    }

    /**
     * Only reward-type positions are handled; others are ignored.
     */
    public void removeCache(String adPosId) {
        //暂时只有激励广告
        if (AdEnumUtilKt.checkIfRewardAdType(adPosId)) {
            removeRewardAdCache(adPosId);
        }
    }
}
