package app.analytics

/**
 * Told when an attribution feedback request fails.
 */
interface ConfigCallback {
    fun onFailure(message: String)
}
