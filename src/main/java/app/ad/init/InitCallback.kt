/*
 * Holds the builder and context for the later setup steps, and posts CloudControlInit when the
 * switch config is ready.
 */
package app.ad.init

import android.content.Context
import app.concurrent.TaskExecutor
import com.xl.oversea.ad.middleware.XlAd

class InitCallback(val builder: XlAd.Builder, val context: Context) : AdSwitchConfig.PendingCallback {
    override fun onInitReady() {
        TaskExecutor.post(CloudControlInit(this))
    }
}
