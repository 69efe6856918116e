package app.login.remote;

import com.android.volley.VolleyError;

import app.concurrent.TaskExecutor;

import com.android.volley.Response;

public class SnErrorListener implements Response.ErrorListener {

    public final VcoinReachoutTask task;

    public SnErrorListener(VcoinReachoutTask task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every request error, whatever its cause, is reported as an empty sn.
        TaskExecutor.post(new EmptySnNotifier(this));
    }
}
