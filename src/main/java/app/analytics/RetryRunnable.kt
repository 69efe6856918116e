package app.analytics

/**
 * A repeated attribution feedback request, posted by scheduleRetry.
 */
class RetryRunnable(private val tracker: AttributionTracker) : Runnable {
    override fun run() {
        tracker.sendFeedback()
    }
}
