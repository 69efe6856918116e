/*
 * Passes the response of a LoadTask's request, cast to String, to JsonLoader.setRemoteJson for the
 * task's owner.
 */
package app.loader;

import com.android.volley.Response;

public class SuccessListener implements Response.Listener {
    public final LoadTask loadTask;

    public SuccessListener(LoadTask loadTask) {
        this.loadTask = loadTask;
    }


    @Override
    public void onResponse(Object response) {
        JsonLoader.setRemoteJson(loadTask.owner, (String) response);
    }
}
