/*
 * Runnable that runs authorizeIfNeeded off the main thread for dispatchAuthorize.
 */
package app.auth.token;

public class AuthorizeTask implements Runnable {
    public final AuthManager manager;

    public AuthorizeTask(AuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AuthManager.authorizeNow(manager);
    }
}
