package app.analytics

import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * A failed /wowo/feedback request is told to the listeners and retried.
 */
class FeedbackErrorListener(private val tracker: AttributionTracker) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        tracker.notifyListeners(error.toString())
        tracker.scheduleRetry()
    }
}
