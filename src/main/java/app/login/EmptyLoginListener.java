/*
 * LoginStateListener whose onStateChanged does nothing with the options.
 */
package app.login;

import app.login.callback.LoginStateListener;
import app.login.model.LoginOptions;

public class EmptyLoginListener implements LoginStateListener {

    @Override
    public void onStateChanged(LoginOptions loginOptions) {
    }
}
