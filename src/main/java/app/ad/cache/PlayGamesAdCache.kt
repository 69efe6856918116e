/*
 * Keeps a persisted play-games counter and tops up the reward ad pool for position 3013001 to at
 * most two entries. loadFrequency reads the stored counter into memory. incrementFrequency builds
 * on the in-memory value, so if it runs before loadFrequency the stored count restarts from zero.
 * cacheRewardAdsIfNeeded removes dead entries, works out how many ads are missing and passes that
 * count to cacheRewardAds, which posts staggered RewardCacheTask runs.
 */
package app.ad.cache

import android.content.Context
import app.concurrent.TaskExecutor
import app.context.ContextProvider
import app.prefs.PreferenceStore
import com.xl.oversea.ad.common.constant.AdCacheStatusEnum
import com.xl.oversea.ad.common.util.printAd
import com.xl.oversea.ad.middleware.mgr.AdPosCacheMgr

object PlayGamesAdCache {
    var playGamesFrequency: Int = 0

    @JvmStatic
    fun incrementFrequency() {
        playGamesFrequency++
        val store = PreferenceStore.getInstance(ContextProvider.getApplicationContext())
        val editor = store.preferences.edit()
        editor.putInt("sp_key_play_games_frequency", playGamesFrequency)
        editor.apply()
    }

    @JvmStatic
    fun getFrequency(): Int {
        return playGamesFrequency
    }

    @JvmStatic
    fun loadFrequency() {
        val store = PreferenceStore.getInstance(ContextProvider.getApplicationContext())
        playGamesFrequency = store.preferences.getInt("sp_key_play_games_frequency", 0)
    }

    /**
     * Spaces the posted tasks three seconds apart. For example, a count of 2 schedules runs at
     * 3000 ms and 6000 ms, and a count of zero or less posts nothing.
     */
    fun cacheRewardAds(context: Context, count: Int) {
        var i = 0
        while (i < count) {
            val delayMs: Long = (i + 1).toLong() * 3000L
            TaskExecutor.handler.postDelayed(RewardCacheTask(context), delayMs)
            i++
        }
    }

    /**
     * Hits on orderNumber itself or on every (interval+1)th number after it. With orderNumber 2
     * and interval 2, targets 2, 5 and 8 hit, while target 7 gives 5 % 3 = 2 and misses. Targets
     * below orderNumber always miss.
     */
    @JvmStatic
    fun checkInterval(orderNumber: Int, interval: Int, targetNumber: Int, logTag: String): Boolean {
        if (interval < 0) {
            printAd(logTag, "not hit interval, cus interval<0")
            return false
        }
        if (interval == 0) {
            printAd(logTag, "hit interval, cus interval == 0")
            return true
        }
        if (orderNumber == targetNumber) {
            printAd(logTag, "hit interval, cus orderNumber == targetNumber")
            return true
        }
        if (targetNumber > orderNumber) {
            val diff = targetNumber - orderNumber
            val remainder = diff % (interval + 1)
            if (remainder == 0) {
                printAd(logTag, "hit interval, cus $diff % ${interval + 1} == 0")
                return true
            }
            printAd(logTag, "not hit interval, cus $diff % ${interval + 1} != 0")
            return false
        }
        printAd(logTag, "not hit interval, cus targetNumber < orderNumber")
        return false
    }

    @JvmStatic
    fun cacheRewardAdsIfNeeded(context: Context, minCount: Int) {
        val adPosId = "3013001"
        val cacheQueue = AdPosCacheMgr.instance.getRewardAdQueue(adPosId)
        if (cacheQueue == null || cacheQueue.size == 0) {
            // A missing or empty queue gets minCount ads, capped at the pool size of two.
            val qualified = if (minCount > 2) 2 else minCount
            cacheRewardAds(context, qualified)
            return
        }

        val iterator = cacheQueue.iterator()
        while (iterator.hasNext()) {
            val rewardAdCache = iterator.next()
            val status = rewardAdCache.cacheStatus
            // Only invalidated or failed entries are removed, and every other status stays in the
            // pool.
            if (status == AdCacheStatusEnum.CACHE_STATUS_INVALIDATE || status == AdCacheStatusEnum.CACHE_STATUS_FAILURE) {
                AdPosCacheMgr.instance.removeRewardAdCache(adPosId, rewardAdCache)
            }
        }

        // The size is read after the removals. For example, one remaining entry with minCount 2
        // leads to a request for 2 - 1 = 1 more ad.
        val qualifiedSize = cacheQueue.size
        if (qualifiedSize >= 2) {
            printAd(adPosId, "The maximum number of cache pools has been reached, don't need cache ad!")
            return
        }

        val remaining = 2 - qualifiedSize
        var finalCount = if (minCount > remaining) remaining else minCount
        cacheRewardAds(context, finalCount)
    }
}
