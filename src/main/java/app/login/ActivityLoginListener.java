/*
 * Listener that starts Google sign-in through the given LoginManager in the stored Activity on any
 * state change. The LoginOptions it receives are ignored, and both fields are fixed at
 * construction.
 */
package app.login;

import android.app.Activity;

import app.login.callback.LoginStateListener;
import app.login.model.LoginOptions;

public class ActivityLoginListener implements LoginStateListener {
    public final LoginManager loginManager;
    public final Activity activity;

    public ActivityLoginListener(LoginManager loginManager, Activity activity) {
        this.loginManager = loginManager;
        this.activity = activity;
    }

    @Override
    public void onStateChanged(LoginOptions loginOptions) {
        loginManager.startGoogleLogin(activity);
    }
}
