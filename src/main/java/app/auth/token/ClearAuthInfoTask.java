/*
 * Runnable that deletes the saved token file on the executor after a token was rejected.
 */
package app.auth.token;

public class ClearAuthInfoTask implements Runnable {
    public final AuthManager manager;

    public ClearAuthInfoTask(AuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AuthManager.clearSavedAuthInfo(manager);
    }
}
