/*
 * Handles the result of a third-party logout. A failed result goes unchanged to onLogoutComplete.
 * A successful one goes on to the session and account-service logout.
 */
package app.login;

import app.login.callback.LoginStateListener;
import app.login.model.LoginOptions;
import app.login.model.UserInfo;
import app.user.session.LogoutCallback;
import app.user.session.UserSession;

public class ThirdLogoutListener implements LoginStateListener {
    public final LoginManager loginManager;

    public ThirdLogoutListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onStateChanged(LoginOptions loginOptions) {
        if (loginOptions.success) {
            UserSession session = loginManager.xlLogin;
            UserInfo userInfo = session.userInfo;
            // With no uid, it reports LoginOptions(true, 1) through the session's stateListener,
            // which leads to onLogoutComplete. Any existing user info is then logged out of the
            // account service.
            if (!(userInfo != null && userInfo.uid != null)) {
                LoginStateListener stateListener = session.stateListener;
                if (stateListener != null) {
                    stateListener.onStateChanged(new LoginOptions(true, 1));
                }
            }
            UserInfo currentUserInfo = session.userInfo;
            if (currentUserInfo != null) {
                session.accountService.logout(currentUserInfo, new LogoutCallback(session));
            }
        } else {
            loginManager.onLogoutComplete(loginOptions);
        }
    }
}
