package share.app;

/**
 * Told once when a share handler has finished, with whether the share went out.
 */
public interface ShareCompleteCallback {
    void onShareComplete(boolean isShareSuccess);
}
