package app.login;

import a.a.b.n;

import com.cyvolio.login.LoginActivity;

/**
 * The activity passed to the constructor is not kept.
 */
public class LoginStatusCallback implements n<LoginStatus> {

    public LoginStatusCallback(LoginActivity activity) {
    }

    @Override
    public void a(LoginStatus loginStatus) {
        // Null status updates are ignored.
        if (loginStatus == null) {
            return;
        }
        int loginStatusCode = loginStatus.loginStatusCode;
    }
}
