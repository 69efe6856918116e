/*
 * Handles the authorize response: a code 0 reply with parseable data becomes the current token,
 * marked as coming from the server and saved to file. Either way, the in-flight flags are cleared
 * and blocked requests are released.
 */
package app.auth.token;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import org.json.JSONObject;


import app.text.Logger;

public class AuthorizeCallback extends AuthManager.BaseAuthCallback {
    public final AuthManager manager;
    public final String url;

    public AuthorizeCallback(AuthManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.builder("requestAuthorize - onErrorResponse: ").append(url).append(" error = ").append(error).toString();
        // The error path leaves refreshPending as it is and releases blocked requests rebuilt,
        // with expectSave false.
        AuthManager.getRequesting(manager).set(false);
        AuthManager.getRefreshing(manager).set(false);
        AuthManager.finishAuthorize(manager, false);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        Logger.builder("requestAuthorize - onResponse: ").append(url).append(" response = ").append(jsonObject).toString();

        // A missing code reads as -1, so it counts as failure.
        int code = jsonObject.optInt("code", -1);
        if (code == 0) {
            JSONObject dataObj = jsonObject.optJSONObject("data");
            AuthInfo info = AuthInfo.fromJson(dataObj);
            if (info != null) {
                // If the server gives no device id, the callback's appKey is used;
                // postAuthRequest sets that to the device app key.
                if (TextUtils.isEmpty(info.deviceId)) {
                    info.deviceId = getAppKey();
                }
                info.tokenOrigin = "Server";
                AuthManager.saveAuthInfoAndNotify(manager, info, true);
            }
        }

        // Runs whatever the code was, so a failed reply still releases blocked requests, with
        // expectSave true.
        AuthManager.getRefreshPending(manager).set(false);
        AuthManager.getRequesting(manager).set(false);
        AuthManager.getRefreshing(manager).set(false);
        AuthManager.finishAuthorize(manager, true);
    }
}
