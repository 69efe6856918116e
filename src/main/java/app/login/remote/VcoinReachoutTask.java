/*
 * Builds and queues the POST to the "/vcoin/reachout" product URL that asks for an sn, sending the
 * user's token as "authcode", the login type as "partner" and a "source" of "client". Replies go
 * to InviteCodeResponseListener and errors go to InviteCodeErrorListener, and each of them holds
 * this task. The queued request is also stored in LoginUtils.inviteCodeRequest.
 */
package app.login.remote;

import java.util.HashMap;

import org.json.JSONObject;

import app.config.device.AppConstants;
import app.login.model.UserInfo;
import app.login.util.LoginUtils;
import app.net.JsonObjectRequest;
import app.request.RequestManager;
import app.share.dispatch.MainThreadDispatcher;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

/**
 * 请求 /vcoin/reachout 获取sn，结果回调给 callback
 */
public final class VcoinReachoutTask implements Runnable {

    public final UserInfo userInfo;

    public final MainThreadDispatcher.Callback callback;

    public VcoinReachoutTask(UserInfo userInfo, MainThreadDispatcher.Callback callback) {
        this.userInfo = userInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        // With a null userInfo the body carries only "source".
        if(userInfo != null){
            params.put("authcode", userInfo.token);
            params.put("partner", userInfo.thirdLoginType);
        }
        params.put("source", "client");
        Request<?> request = new JsonObjectRequest(
                Request.Method.POST,
                AppConstants.productUrl("/vcoin/reachout"),
                new JSONObject(params),
                new InviteCodeResponseListener(this),
                new InviteCodeErrorListener(this));
        // Uses its own policy (5000, 2, 1.0F) instead of addRequest, so the cache flag is left unchanged.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1.0F));
        RequestManager.getInstance().add(request);
        // The static field is overwritten on each run, so it holds only the most recent request.
        LoginUtils.inviteCodeRequest = request;
    }
}
