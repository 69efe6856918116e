/*
 * Keeps an invite code that arrives on success on the LoginManager. It also saves the code under
 * "invite_code" in account preferences, where the LoginManager constructor reads it back. Failures
 * are ignored.
 */
package app.login;

import app.share.dispatch.MainThreadDispatcher;
import app.login.util.LoginUtils;

public class InviteCodeCallback implements MainThreadDispatcher.Callback<String> {
    public final LoginManager loginManager;

    public InviteCodeCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onSuccess(String inviteCode) {

        loginManager.inviteCode = inviteCode;
        LoginUtils.getAccountPreferences().preferences.edit().putString("invite_code", inviteCode).apply();
    }

    @Override
    public void onInviteCodeFail(String error) {
    }
}
