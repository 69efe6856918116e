/*
 * Receives a LoginOptions value whenever a login or logout state change is reported.
 */
package app.login.callback;

import app.login.model.LoginOptions;

public interface LoginStateListener {
    void onStateChanged(LoginOptions options);
}
