/*
 * Sends third-party login and logout requests as JSON through TaskExecutor and keeps the signed-in
 * user in the account preferences from LoginUtils. Login results pass through CacheLoginCallback,
 * which writes the user fields, and logout results through LogoutHandler, which calls clearCache
 * on success. getCachedUserInfo reads the same keys back, and clearCache also drops the shared
 * static LoginUtils.inviteCodeRequest.
 */
package app.user.session;

import android.content.SharedPreferences;

import app.concurrent.TaskExecutor;
import app.login.model.ThirdLoginInfo;
import app.login.model.UserInfo;
import app.login.remote.LoginCallback;
import app.login.remote.LoginRequestTask;
import app.login.remote.LogoutTask;
import app.login.util.LoginUtils;
import app.prefs.PreferenceStore;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountService {
    public AccountService() {
    }

    /**
     * Cancels and drops the pending invite code request, then wipes the account preferences.
     */
    public final void clearCache() {
        Request inviteCodeRequest = LoginUtils.inviteCodeRequest;
        if (inviteCodeRequest != null) {
            inviteCodeRequest.cancel();
            // Clearing the static field after cancel stops a later call from cancelling the same
            // request again.
            LoginUtils.inviteCodeRequest = null;
        }
        SharedPreferences.Editor editor = LoginUtils.getAccountPreferences().preferences.edit();
        editor.clear();
        // apply writes the emptied preferences asynchronously, while reads on the same preferences
        // see them gone at once.
        editor.apply();
    }

    public void loginThirdParty(ThirdLoginInfo loginInfo, LoginCallback<UserInfo> loginCallback) {
        LoginCallback callback = new CacheLoginCallback(this, loginCallback);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oauth_type", loginInfo.loginType);
            jsonObject.put(loginInfo.getTokenKey(), loginInfo.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON failure the error -1001 goes through the wrapping callback, which logs and
            // forwards it, and the null object keeps the request from being sent.
            callback.onError(new LoginCallback.ErrorInfo(-1001, ""));
            jsonObject = null;
        }
        if (jsonObject != null) {
            TaskExecutor.execute(new LoginRequestTask(jsonObject, callback));
        }
    }

    public void logout(UserInfo userInfo, LoginCallback<Boolean> loginCallback) {
        LoginCallback callback = new LogoutHandler(this, loginCallback);
        JSONObject params = new JSONObject();
        try {
            params.put("token", userInfo.token);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(new LoginCallback.ErrorInfo(-1001, ""));
            params = null;
        }
        TaskExecutor.execute(new LogoutTask(params, callback));
    }

    public UserInfo getCachedUserInfo() {
        PreferenceStore accountPrefs = LoginUtils.getAccountPreferences();
        UserInfo userInfo = null;
        // A uid of 0, which is also the default when the key is absent, means no user is cached
        // and null is returned; otherwise the stored long is turned back into a string for
        // UserInfo.
        long uid = accountPrefs.preferences.getLong("uid", 0L);
        if (uid != 0L) {
            userInfo = new UserInfo();
            userInfo.setUserName(accountPrefs.preferences.getString("user_name", ""));
            userInfo.setNickname(accountPrefs.preferences.getString("nickname", ""));
            userInfo.setEmail(accountPrefs.preferences.getString("email", ""));
            userInfo.setOpenId(accountPrefs.preferences.getString("open_id", ""));
            userInfo.setUid(String.valueOf(uid));
            userInfo.setAvatarUrl(accountPrefs.preferences.getString("avatar_url", ""));
            userInfo.setToken(accountPrefs.preferences.getString("token", ""));
            userInfo.setThirdLoginType(accountPrefs.preferences.getString("login_type", ""));
            userInfo.noOp(false);
        }
        return userInfo;
    }
}
