/*
 * Reports every Volley success as ret 0 and code 200, passing the response cast to String through
 * deliverResult.
 */
package app.lanlelio;

import com.android.volley.Response;

public class VolleySuccessListener implements Response.Listener {

    public final VolleyRequest request;

    public VolleySuccessListener(VolleyRequest request) {
        this.request = request;
    }

    @Override public void onResponse(Object response) {
        this.request.deliverResult(0, 200, (String) response);
    }
}
