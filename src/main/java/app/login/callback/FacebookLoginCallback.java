/*
 * Adapts Facebook login results to the third-party login listener held by ThirdLoginManager,
 * turning cancel, error and success into its fail or success calls.
 */
package app.login.callback;

import app.login.model.FacebookLoginInfo;
import app.text.Logger;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.cyvolio.login.sdkwrap.ThirdLoginManager;

/**
 * Forwards Facebook SDK results to the manager's listener.
 */
public class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    public final ThirdLoginManager manager;

    public FacebookLoginCallback(ThirdLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel() {
        // Cancel is reported as failure code 1 with an empty message; manager.listener must be set
        // before any result arrives, since none of these methods null-check it.
        manager.listener.onThirdLoginFail(1, "");
    }

    @Override
    public void onError(FacebookException ex) {
        ex.printStackTrace();
        manager.listener.onThirdLoginFail(100001, ex.getMessage());
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        AccessToken accessToken = loginResult.getAccessToken();
        Logger.log("currentAccessToken: ").append(accessToken.toString()).toString();
        // Only the token string from the access token is passed on to the listener.
        FacebookLoginInfo sdkLoginInfo = new FacebookLoginInfo(accessToken.getToken());
        manager.listener.onThirdLoginSuccess(sdkLoginInfo);
    }
}
