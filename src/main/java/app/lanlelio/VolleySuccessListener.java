package app.lanlelio;

import com.android.volley.Response;

public class VolleySuccessListener implements Response.Listener {

    public final VolleyRequest handler;

    public VolleySuccessListener(VolleyRequest h) {
        this.handler = h;
    }

    /**
     * Every success is reported as ret 0 with code 200.
     */
    @Override public void onResponse(Object response) {
        this.handler.deliverResult(0, 200, (String) response);
    }
}
