/*
 * Starts caching a reward ad for position 3013001 each time it runs.
 */
package app.ad.cache

import android.content.Context
import com.xl.oversea.ad.middleware.XlAd

class RewardCacheTask(private val context: Context) : Runnable {
    override fun run() {
        XlAd.startCache(context, "3013001")
    }
}
