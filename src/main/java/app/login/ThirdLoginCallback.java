/*
 * Bridges third-party sign-in results into the login flow. A success hands the third-party info to
 * the session's account service for an account login. A failure goes straight to onLoginCompleted
 * with the third-party code and message.
 */
package app.login;

import app.login.model.ThirdLoginInfo;
import app.user.session.ErrorInfo;
import app.user.session.SessionLoginCallback;
import app.user.session.UserSession;

import com.cyvolio.login.sdkwrap.ThirdLoginManager;

public class ThirdLoginCallback implements ThirdLoginManager.LoginCallback {
    public final LoginManager loginManager;

    public ThirdLoginCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onThirdLoginSuccess(ThirdLoginInfo thirdLoginInfo) {

        UserSession session = loginManager.xlLogin;
        session.accountService.loginThirdParty(thirdLoginInfo, new SessionLoginCallback(session));
    }

    @Override
    public void onThirdLoginFail(int retCode, String retMsg) {

        loginManager.onLoginCompleted(new ErrorInfo(retCode, retMsg));
    }
}
