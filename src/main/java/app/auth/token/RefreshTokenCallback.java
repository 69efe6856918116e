/*
 * Handles the token refresh response. A code 0 reply with parseable data replaces the current
 * token and saves it. Any failure, whether in the reply or the transport, clears the flags and
 * falls back to a full authorize request on the callback's thread.
 */
package app.auth.token;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import org.json.JSONObject;


import app.text.Logger;

public class RefreshTokenCallback extends AuthManager.BaseAuthCallback {
    public final AuthManager manager;
    public final String url;

    public RefreshTokenCallback(AuthManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.builder("requestTokenRefresh - onErrorResponse: ").append(url).append(" error = ").append(error).toString();

        // The flags are cleared before authorizing, and requestAuthorize sets requesting again
        // right away.
        AuthManager.getRequesting(manager).set(false);
        AuthManager.getRefreshing(manager).set(false);
        AuthManager.getRefreshPending(manager).set(false);
        // Blocked requests stay queued here; AuthorizeCallback releases them when the authorize
        // finishes.
        AuthManager.runRequestAuthorize(manager);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        Logger.builder("requestTokenRefresh - onResponse: ").append(url).append(" response = ").append(jsonObject).toString();

        boolean isSuccess = false;
        // A missing code reads as -1 and counts as failure, as does data that fromJson rejects.
        int code = jsonObject.optInt("code", -1);
        if (code == 0) {
            JSONObject dataObj = jsonObject.optJSONObject("data");
            AuthInfo info = AuthInfo.fromJson(dataObj);
            if (info != null) {
                isSuccess = true;
                // If the server gives no device id, the callback's appKey is used, which holds
                // the device app key.
                if (TextUtils.isEmpty(info.deviceId)) {
                    info.deviceId = getAppKey();
                }
                info.tokenOrigin = "Server";
                AuthManager.saveAuthInfoAndNotify(manager, info, true);
            }
        }

        AuthManager.getRequesting(manager).set(false);
        AuthManager.getRefreshing(manager).set(false);
        AuthManager.getRefreshPending(manager).set(false);
        if (!isSuccess) {
            /*
             * 刷新token接口调用失败
             * 则走刷新授权接口逻辑
             */
            AuthManager.runRequestAuthorize(manager);
        } else {
            // Only a successful refresh releases blocked requests here, rebuilt with expectSave
            // false.
            AuthManager.finishAuthorize(manager, false);
        }
    }
}
