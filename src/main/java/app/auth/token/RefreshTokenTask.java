/*
 * Runnable that sends the refresh request off the main thread for changeTokenImpl.
 */
package app.auth.token;

public class RefreshTokenTask implements Runnable {
    public final AuthManager manager;

    public RefreshTokenTask(AuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AuthManager.refreshNow(manager);
    }
}
