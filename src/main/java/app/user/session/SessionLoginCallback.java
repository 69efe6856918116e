/*
 * Bridges remote login results into UserSession: success stores the user, and both outcomes reach
 * the session listener as an ErrorInfo.
 */
package app.user.session;

import app.login.model.UserInfo;
import app.login.remote.LoginCallback;

public class SessionLoginCallback implements LoginCallback {
    public final UserSession session;

    public SessionLoginCallback(UserSession session) {
        this.session = session;
    }

    /**
     * Copies the remote error into the session ErrorInfo for the listener.
     */
    @Override
    public void onError(LoginCallback.ErrorInfo errorInfo) {
        if (session.listener != null) {
            session.listener.onXLLoginCompleted(new app.user.session.ErrorInfo(errorInfo.errorCode, errorInfo.errorMsg));
        }
    }

    @Override
    public void onSuccess(Object result) {
        UserInfo userInfo = (UserInfo) result;
        // The user is stored before the listener runs so it can read session.userInfo; code 0 with
        // an empty message marks success on the same callback used for errors.
        session.userInfo = userInfo;
        if (session.listener != null) {
            session.listener.onXLLoginCompleted(new app.user.session.ErrorInfo(0, ""));
        }
    }
}
