/*
 * Reports a Volley error as ret -1 through deliverFileResult. The code is the HTTP status when a
 * response arrived and -1 otherwise. msg carries the error's text.
 */
package app.lanlelio;

import com.android.volley.Response;

import com.android.volley.VolleyError;

public class VolleyErrorListener implements Response.ErrorListener {

    public final VolleyRequest request;

    public VolleyErrorListener(VolleyRequest request) {
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int code = -1;
        if (error != null && error.networkResponse != null) {
            code = error.networkResponse.statusCode;
        }
        request.deliverFileResult(-1, code, null, "VolleyError: " + error);
    }
}
