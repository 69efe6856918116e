package app.analytics

/**
 * Told when an attribution feedback request fails.
 */
interface FeedbackCallback {
    fun onFailure(message: String)
}
