/*
 * Volley success listener for the invite code request: it pulls an "sn" string out of the reply
 * and posts an InviteCodeResultTask carrying this listener and that value.
 */
package app.login.remote;

import org.json.JSONObject;

import app.concurrent.TaskExecutor;

import com.android.volley.Response;

public class InviteCodeResponseListener implements Response.Listener {

    public final VcoinReachoutTask task;

    public InviteCodeResponseListener(VcoinReachoutTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject jsonObject = (JSONObject)obj;
        // sn stays null unless "result" equals "ok" ignoring case and a "data" object exists; a
        // missing "sn" key then yields an empty string.
        String sn = null;
        if (jsonObject != null && "ok".equalsIgnoreCase(jsonObject.optString("result"))) {
            JSONObject dataObj = jsonObject.optJSONObject("data");
            if (dataObj != null) {
                sn = dataObj.optString("sn");
            }
        }
        TaskExecutor.post(new InviteCodeResultTask(this, sn));
    }
}
