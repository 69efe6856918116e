/*
 * Installed as the session's stateListener. It forwards every logout state change to
 * onLogoutComplete, which shows the tip, updates status and notifies listeners.
 */
package app.login;

import app.login.callback.LoginStateListener;
import app.login.model.LoginOptions;

public class LogoutListener implements LoginStateListener {
    public final LoginManager loginManager;

    public LogoutListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onStateChanged(LoginOptions loginOptions) {
        loginManager.onLogoutComplete(loginOptions);
    }
}
