package app.analytics

import android.text.TextUtils
import app.referrer.ReferrerHelper
import app.sink.StatEvent

/**
 * Reads the utm_* parameters of the saved install referrer, a query string such as
 * "utm_source=ads&utm_campaign=x".
 */
object ReferrerUtils {

    /**
     * The value of key in the saved referrer, or "" when absent.
     */
    @JvmStatic
    fun getParam(key: String): String {
        return parse()[key] ?: ""
    }

    /**
     * Puts every non-empty utm_* parameter of the saved referrer into the event.
     */
    @JvmStatic
    fun applyUtmParams(event: StatEvent) {
        for ((key, value) in parse()) {
            if (key.startsWith("utm_") && !TextUtils.isEmpty(value)) {
                event.putString(key, value)
            }
        }
    }

    private fun parse(): Map<String, String> {
        val params = hashMapOf<String, String>()
        for (part in ReferrerHelper.instance.getSavedReferrer().split("&")) {
            val index = part.indexOf('=')
            if (index > 0) {
                params[part.substring(0, index)] = part.substring(index + 1)
            }
        }
        return params
    }
}
