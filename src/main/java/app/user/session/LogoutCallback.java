/*
 * Session-level logout result handler that updates UserSession and reports the outcome to its
 * state listener.
 */
package app.user.session;

import app.login.model.LoginOptions;
import app.login.remote.LoginCallback;

public class LogoutCallback implements LoginCallback {
    public final UserSession session;

    public LogoutCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onError(LoginCallback.ErrorInfo errorInfo) {
        if (session.stateListener != null) {
            session.stateListener.onStateChanged(new LoginOptions(false, 1));
        }
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a non-null Boolean; the session user is cleared only on true and the
        // listener gets the same flag, while an error always reports false.
        boolean isSuccess = (boolean) result;
        if (isSuccess) {
            session.userInfo = null;
        }
        if (session.stateListener != null) {
            session.stateListener.onStateChanged(new LoginOptions(isSuccess, 1));
        }
    }
}
