/*
 * Session listener installed by LoginManager. It forwards each session login result, unchanged, to
 * onLoginCompleted, which turns it into a toast, a status update and callback notifications.
 */
package app.login;

import app.user.session.ErrorInfo;
import app.user.session.UserSession;

public class XlLoginCallback implements UserSession.SessionListener {
    public final LoginManager loginManager;

    public XlLoginCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onXLLoginCompleted(ErrorInfo xlResultWrap) {
        String logMsg = "onXLLoginCompleted. retInfo: " + xlResultWrap.toString();

        loginManager.onLoginCompleted(xlResultWrap);
    }
}
