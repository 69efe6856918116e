/*
 * Turns a failed Volley request of a LoadTask into a null remote JSON result for that task's
 * JsonLoader.
 */
package app.loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorListener implements Response.ErrorListener {
    public final LoadTask loadTask;

    public ErrorListener(LoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        JsonLoader.setRemoteJson(loadTask.owner, null);

    }

}
