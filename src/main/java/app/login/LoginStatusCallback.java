/*
 * Observer of LoginStatus changes whose onChanged returns on null and otherwise does nothing. The
 * constructor does not keep its activity.
 */
package app.login;

import android.arch.lifecycle.Observer;

import com.cyvolio.login.LoginActivity;

public class LoginStatusCallback implements Observer<LoginStatus> {

    public LoginStatusCallback(LoginActivity activity) {
    }

    @Override
    public void onChanged(LoginStatus loginStatus) {
        if (loginStatus == null) {
            return;
        }
    }
}
