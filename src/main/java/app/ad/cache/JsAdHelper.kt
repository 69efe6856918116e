/*
 * Connects JS-side ad requests to reward ad caching for position 3013001. The companion checks
 * that a request carries a non-empty "from" value and maps "play_game" to the position id.
 * dispatchFrom then hands that id to handleFrom, which refills the reward cache through
 * PlayGamesAdCache using the application context.
 */
package app.ad.cache

import android.content.Context
import android.text.TextUtils
import app.context.ContextProvider
import org.json.JSONObject
import java.lang.ref.WeakReference

class JsAdHelper {
    @JvmField
    var contextRef: WeakReference<Context>? = null

    companion object {
        @JvmStatic
        fun getAdPosIdFrom(from: String): String? {
            return if ("play_game" == from) "3013001" else null
        }

        @JvmStatic
        fun dispatchFrom(helper: JsAdHelper, adPosId: String) {
            helper.handleFrom(adPosId)
        }

        @JvmStatic
        fun isValidRequest(param: JSONObject?): Boolean {
            if (param == null) {
                return false
            }
            // optString returns an empty string when "from" is absent, so a missing key and an
            // empty value are both rejected.
            val fromVal = param.optString("from")
            if (TextUtils.isEmpty(fromVal)) {
                return false
            }
            return true
        }
    }

    private fun handleFrom(adPosId: String?) {
        if (adPosId == "3013001") {
            val appContext = ContextProvider.getApplicationContext()
            PlayGamesAdCache.cacheRewardAdsIfNeeded(appContext, 2)
        }
    }
}
