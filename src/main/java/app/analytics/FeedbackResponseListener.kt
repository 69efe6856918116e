package app.analytics

import com.android.volley.Response
import org.json.JSONObject

/**
 * Reply of /wowo/feedback: {"ret":0,"data":{attribution fields}}. With ret 0 and data the
 * attribution counts as received and its fields are recorded; otherwise the request is retried.
 */
class FeedbackResponseListener(private val tracker: AttributionTracker) : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject?) {
        val data = response?.optJSONObject("data")
        if (response?.optInt("ret", -1) != 0 || data == null) {
            tracker.scheduleRetry()
            return
        }
        tracker.referrerReceived = true
        val params = hashMapOf<String, Any?>()
        for (key in data.keys()) {
            params[key] = data.opt(key)
        }
        tracker.recordParams(params)
    }
}
