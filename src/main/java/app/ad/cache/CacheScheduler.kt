/*
 * Schedules one CacheAdTask on the shared handler, three seconds after the call.
 */
package app.ad.cache

import android.content.Context
import app.concurrent.TaskExecutor

object CacheScheduler {
    @JvmStatic
    fun scheduleCache(context: Context) {
        TaskExecutor.handler.postDelayed(CacheAdTask(context), 3000L)
    }
}
