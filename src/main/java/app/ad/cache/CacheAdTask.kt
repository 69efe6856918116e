/*
 * Starts caching ad position 3023001 only when XlAd reports no ad is available for it.
 */
package app.ad.cache

import android.content.Context
import com.xl.oversea.ad.middleware.XlAd

class CacheAdTask(private val context: Context) : Runnable {
    override fun run() {
        if (!XlAd.checkIfAdAvailable("3023001")) {
            XlAd.startCache(context, "3023001")
        }
    }
}
