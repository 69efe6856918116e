package app.login.callback;

/**
 * Told when a login starts.
 */
public interface StatusCallback {
    void onStart();
}
