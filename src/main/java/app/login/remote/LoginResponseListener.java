/*
 * Parses the login reply: parseLoginResult turns "result" into an ErrorInfo, a successful result
 * then fills a UserInfo from "account_info", and the outcome is posted either as a SuccessNotifier
 * carrying that UserInfo or as a failure through postFailure.
 */
package app.login.remote;

import org.json.JSONObject;

import app.concurrent.TaskExecutor;
import app.login.model.UserInfo;
import app.login.util.LoginUtils;
import app.text.Logger;

import com.android.volley.Response;

public class LoginResponseListener implements Response.Listener {

    public final LoginRequestTask task;

    public LoginResponseListener(LoginRequestTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        ResultWrapper<UserInfo> wrapper = new ResultWrapper<UserInfo>();
        if (LoginUtils.parseLoginResult(wrapper, jsonObject)) {
            JSONObject accountInfo = jsonObject.optJSONObject("account_info");
            // An "ok" result without "account_info" becomes a -1002 failure with an empty message,
            // so the check below fails.
            if (accountInfo == null) {
                wrapper.errorInfo = new LoginCallback.ErrorInfo(-1002, "");
            } else {
                UserInfo userInfo = new UserInfo();
                // optString yields an empty string, not null, for a missing key.
                userInfo.setUserName(accountInfo.optString("username"));
                userInfo.setNickname(accountInfo.optString("nickname"));
                userInfo.setEmail(accountInfo.optString("email"));
                userInfo.setOpenId(accountInfo.optString("openid"));
                // optLong gives 0 when uid is missing or not numeric, and 0 is stored as a null
                // uid; e.g. 42 becomes "42".
                long uid = accountInfo.optLong("uid");
                userInfo.setUid(uid!=0? String.valueOf(uid):null);
                userInfo.setAvatarUrl(accountInfo.optString("pic"));
                userInfo.setToken(accountInfo.optString("token"));
                userInfo.setThirdLoginType(accountInfo.optString("oauth_type"));
                wrapper.data = userInfo;
            }
        }
        // Both branches above leave errorInfo set, so it is non-null here, and success depends
        // only on its message.
        if ("ok".equalsIgnoreCase(wrapper.errorInfo.errorMsg)) {
            Logger.builder("login onResponse. wrapper: ").append(wrapper.toString()).toString();
            TaskExecutor.post(new SuccessNotifier(this.task.callback, wrapper.data));
        } else {
            Logger.builder("login onResponse. wrapper: ").append(wrapper.toString()).toString();
            LoginUtils.postFailure(this.task.callback, new LoginCallback.ErrorInfo(
                    wrapper.errorInfo.errorCode, wrapper.errorInfo.errorMsg));
        }
    }
}
