/*
 * Holds the current user and the listeners for login and logout results. The constructor loads the
 * user from the account preferences through AccountService, leaving userInfo null when none is
 * cached; SessionLoginCallback and LogoutCallback later update it.
 */
package app.user.session;

import app.login.callback.LoginStateListener;
import app.login.callback.StatusCallback;
import app.login.model.UserInfo;
import app.text.Logger;

public class UserSession {
    public AccountService accountService = null;

    public interface SessionListener {
        void onXLLoginCompleted(ErrorInfo errorInfo);
    }

    public SessionListener listener = null;
    public LoginStateListener stateListener = null;
    public UserInfo userInfo = null;

    public UserSession() {
        accountService = new AccountService();
        userInfo = accountService.getCachedUserInfo();
        StringBuilder logBuilder = Logger.log("cache userInfo: ");
        logBuilder.append((userInfo == null) ? "null" : userInfo.toString()).toString();
    }

    public void setLoginStatus(StatusCallback statusCallback) {
    }
}
