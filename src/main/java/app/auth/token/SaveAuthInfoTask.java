/*
 * Writes the current token to the file on the executor. The token is read at run time, so the
 * latest one is saved, and nothing is written when none exists.
 */
package app.auth.token;

public class SaveAuthInfoTask implements Runnable {
    public final AuthManager manager;

    public SaveAuthInfoTask(AuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (AuthManager.getAuthInfo(manager) != null) {
            AuthManager.saveAuthInfo(manager, AuthManager.getAuthInfo(manager));
        }
    }
}
