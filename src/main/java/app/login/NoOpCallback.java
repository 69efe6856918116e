/*
 * StatusCallback with an empty onStart; the constructor ignores its argument.
 */
package app.login;

import app.login.callback.StatusCallback;

public class NoOpCallback implements StatusCallback {
    public NoOpCallback(LoginManager loginManager) {
    }

    @Override
    public void onStart() {
    }
}
