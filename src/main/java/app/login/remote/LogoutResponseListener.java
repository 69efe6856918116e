/*
 * Handles the logout reply, where only the "result" field matters. On success it posts true
 * through a SuccessNotifier and leaves wrapper.data unused; otherwise it posts a copy of the
 * parsed code and message.
 */
package app.login.remote;

import org.json.JSONObject;

import app.concurrent.TaskExecutor;
import app.login.util.LoginUtils;
import app.text.Logger;

import com.android.volley.Response;

public class LogoutResponseListener implements Response.Listener {

    public final LogoutTask task;

    public LogoutResponseListener(LogoutTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        ResultWrapper<Boolean> wrapper = new ResultWrapper<Boolean>();
        if (LoginUtils.parseLoginResult(wrapper, jsonObject)) {
            Logger.builder("logout onResponse. wrapper: ").append(wrapper.toString()).toString();
            TaskExecutor.post(new SuccessNotifier(this.task.callback, true));
        } else {
            Logger.builder("logout onResponse. wrapper: ").append(wrapper.toString()).toString();
            // E.g. "invalid token" gives 200005, an empty or unknown result gives 200006, and a
            // null body gives -1002.
            LoginUtils.postFailure(this.task.callback, new LoginCallback.ErrorInfo(
                wrapper.errorInfo.errorCode, wrapper.errorInfo.errorMsg));
        }
    }
}
