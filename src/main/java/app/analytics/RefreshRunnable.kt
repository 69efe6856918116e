package app.analytics

/**
 * The first attribution feedback request of a tracking run.
 */
class RefreshRunnable(private val tracker: AttributionTracker) : Runnable {
    override fun run() {
        tracker.sendFeedback()
    }
}
