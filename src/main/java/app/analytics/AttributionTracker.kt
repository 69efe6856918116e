/*
 * Gathers install-attribution data and adds it to stat events. startTracking records a start time
 * and hands RefreshRunnable to TaskExecutor. scheduleRetry posts RetryRunnable after a delay, and
 * sendFeedback sends a GET whose response and error listeners both get this tracker. recordParams
 * stores an attribution map as strings and reports it. fillEvent copies the stored fields from the
 * Holder instance into an event, then adds referrer fields read from ReferrerHelper's saved
 * preferences.
 */
package app.analytics

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import android.text.TextUtils
import app.appsflyer.AppsFlyerTracker
import app.concurrent.TaskExecutor
import app.config.device.AppConstants
import app.context.ContextProvider
import app.extras.ShareHelper
import app.net.JsonRequest
import app.referrer.ReferrerHelper
import app.sink.StatEvent
import app.url.UrlUtils
import com.android.volley.Request
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 归因追踪
 */
class AttributionTracker {
    /**
     * Uses elapsedRealtime, so it is a monotonic boot-relative time, not wall-clock time.
     */
    @JvmField var startTime: Long = 0
    @JvmField var referrerReceived: Boolean = false
    /**
     * notifyListeners iterates over a snapshot, so a listener changed during the loop does not
     * disturb it.
     */
    private val listeners = CopyOnWriteArrayList<FeedbackCallback>()
    /**
     * Holds values as strings and keeps them across recordParams calls; a repeated key replaces
     * the old value.
     */
    private val params = hashMapOf<String, String>()
    @JvmField var retryCount = 0

    init {
        // Each new instance registers itself in ContextProvider under its class.
        ContextProvider.instance.put(AttributionTracker::class.java, this)
    }

    fun startTracking() {
        startTime = SystemClock.elapsedRealtime()
        TaskExecutor.execute(RefreshRunnable(this))
    }

    internal fun scheduleRetry() {
        // The counter is incremented before the test and is never reset here. Calls one and two
        // post a retry 10000 ms later; call three raises it to 3 and posts nothing.
        if (2 >= ++retryCount) {
            TaskExecutor.handler.postDelayed(RetryRunnable(this), 10000)
        }
    }

    internal fun sendFeedback() {
        val url = AppConstants.productUrl("/wowo/feedback")
        // The AppsFlyer uid is URL-encoded into the af_id query parameter.
        val requestUrl = url + "?af_id=" + UrlUtils.encode(AppsFlyerTracker.getUid(ContextProvider.getApplicationContext()))
        val request = JsonRequest(Request.Method.GET, requestUrl, FeedbackResponseListener(this), FeedbackErrorListener(this))
        // Turning off caching makes each feedback call go to the network instead of reusing a
        // cached reply.
        request.shouldCache = false
        ShareHelper.enqueueRequest(request)
    }

    internal fun notifyListeners(message: String) {
        if (listeners.isNotEmpty()) {
            // Every registered callback gets the same message through onFailure.
            for (listener in listeners) {
                listener.onFailure(message)
            }
        }
    }

    fun recordParams(map: Map<String, Any?>?) {
        if (map != null) {
            for (e in map) {
                // A null map value is stored as the string "null", because Any?.toString returns
                // that text for null.
                this.params[e.key] = e.value.toString()
            }
            val json = JSONObject()
            for (key in map.keys) {
                try {
                    json.put(key, map[key].toString())
                } catch (e: JSONException) {
                }
            }
            val event = ShareHelper.newStatEvent("manigames_startup", "appsflyer_data")
            // The event carries every stored param, including those kept from earlier calls, not
            // just this map's keys.
            if (params.isNotEmpty()) {
                for (key in this.params.keys) {
                    event.putString(key, this.params[key])
                }
            }
            ShareHelper.sendRequest(event)
        }
    }

    fun getParam(key: String?): String? {
        return if (params != null) params[key] else ""
    }

    /**
     * An appsflyer_device_id the caller already set is kept. The af_* fields are read from the
     * Holder instance.
     */
    fun fillEvent(event: StatEvent) {
        if (!event.hasKey("appsflyer_device_id")) {
            val uid = AppsFlyerTracker.getUid(ContextProvider.getApplicationContext())
            event.putString("appsflyer_device_id", uid)
        }

        with(Holder.INSTANCE) {
            event.putString("af_status", params["af_status"])
            event.putString("media_source", params["media_source"])
            event.putString("af_channel", params["af_channel"])
            event.putString("agency", params["agency"])
        }

        ReferrerUtils.applyUtmParams(event)

        val instance = ReferrerHelper.instance
        val referrerMap = hashMapOf<String, String?>()

        // The referrer fields are reloaded from storage on every call rather than kept from the
        // last one.
        instance.referrer = instance.getSavedReferrer()
        val prefs: SharedPreferences? = ContextProvider.getApplicationContext().getSharedPreferences(instance.prefsName, Context.MODE_PRIVATE)
        instance.referrerUrl = prefs?.getString(instance.referrerUrlKey, "") ?: ""

        if (!TextUtils.isEmpty(instance.referrer)) {
            val referrer = instance.referrer!!
            // With "utm_source=g&utm_campaign=c", this splits at '&' and drops trailing empty
            // pieces, giving utm_source2=g and utm_campaign2=c.
            val parts = "&".toRegex().split(referrer).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (part in parts) {
                val index = part.indexOf("=", 0)
                // A piece needs a non-empty key and value, so "=x" and "x=" are skipped.
                if (0 < index && index + 1 < part.length) {
                    val key = part.substring(0, index)
                    val value = part.substring(index + 1)
                    when {
                        TextUtils.equals(instance.utmSourceKey, key) -> {
                            referrerMap[instance.utmSource2Key] = value
                        }
                        TextUtils.equals(instance.utmCampaignKey, key) -> {
                            referrerMap[instance.utmCampaign2Key] = value
                        }
                    }
                }
            }

            if (!referrerMap.isEmpty()) {
                for (key in referrerMap.keys) {
                    event.putString(key, referrerMap[key])
                }
            }

            // The raw referrer is always added here; ref_url is added only when a URL was saved.
            event.putString("referrer", referrer)

            val referrerUrl = instance.referrerUrl
            if (!TextUtils.isEmpty(referrerUrl)) {
                event.putString("ref_url", referrerUrl)
            }
        }
    }

    object Holder {
        @JvmField val INSTANCE = AttributionTracker()
    }
}
