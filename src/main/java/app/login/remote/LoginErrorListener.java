/*
 * Turns a failed login request into an ErrorInfo (-1003 when offline, -1002 without a response,
 * otherwise the HTTP status) and posts it to the task's callback through postFailure.
 */
package app.login.remote;

import com.android.volley.VolleyError;

import app.login.util.LoginUtils;
import app.text.Logger;

import com.android.volley.Response;

public class LoginErrorListener implements Response.ErrorListener {

    public final LoginRequestTask task;

    public LoginErrorListener(LoginRequestTask task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LoginCallback.ErrorInfo errorInfo = LoginUtils.toErrorInfo(error);
        Logger.builder("login onErrorResponse. errorInfo: ").append(errorInfo.toString()).toString();
        LoginUtils.postFailure(this.task.callback, errorInfo);
    }
}
