/*
 * Volley error listener for the invite code request: it ignores the error details and posts a new
 * EmptyInviteCodeNotifier built from this listener.
 */
package app.login.remote;

import com.android.volley.VolleyError;

import app.concurrent.TaskExecutor;

import com.android.volley.Response;

public class InviteCodeErrorListener implements Response.ErrorListener {

    public final VcoinReachoutTask task;

    public InviteCodeErrorListener(VcoinReachoutTask task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        TaskExecutor.post(new EmptyInviteCodeNotifier(this));
    }
}
