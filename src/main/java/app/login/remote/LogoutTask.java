/*
 * Runnable that sends one logout POST with the given JSON params to the "/account/logout" product
 * URL using the short retry policy, routing the response to LogoutResponseListener and errors to
 * LogoutErrorListener.
 */
package app.login.remote;

import org.json.JSONObject;

import app.config.device.AppConstants;
import app.login.util.LoginUtils;
import app.net.JsonObjectRequest;

import com.android.volley.Request;

public final class LogoutTask implements Runnable {

    public final JSONObject params;
    public final LoginCallback callback;

    public LogoutTask(JSONObject params, LoginCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        //此请求使用5秒超时的短重试策略
        LoginUtils.addRequest(true,
            new JsonObjectRequest(
                Request.Method.POST,
                AppConstants.productUrl("/account/logout"),
                params,
                new LogoutResponseListener(this),
                new LogoutErrorListener(this)));
    }
}
