/*
 * Runnable that sends the authorize request, either once ApiResolver has resolved or right away.
 */
package app.auth.token;

public class AuthorizeIfNeededTask implements Runnable {
    public final AuthManager manager;

    public AuthorizeIfNeededTask(AuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AuthManager.runRequestAuthorize(manager);
    }
}
