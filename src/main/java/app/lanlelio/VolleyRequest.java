package app.lanlelio;

import app.extras.ShareHelper;
import app.net.BaseRequest;
import app.net.StringRequest;

import com.android.volley.DefaultRetryPolicy;

import java.util.HashMap;

public class VolleyRequest extends LanleLio.RequestBuilder {

    public VolleyRequest(String url) {
        this.url = url;
    }

    /**
     * Matching ignores case. A null or unknown method falls back to 0, GET.
     */
    @Override public void perform() {
        // request method codes: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD
        int method = 0;

        if ("POST".equalsIgnoreCase(this.method)) {
            method = 1;
        } else if ("GET".equalsIgnoreCase(this.method)) {
            method = 0;
        } else if ("PUT".equalsIgnoreCase(this.method)) {
            method = 2;
        } else if ("HEAD".equalsIgnoreCase(this.method)) {
            method = 4;
        } else if ("DELETE".equalsIgnoreCase(this.method)) {
            method = 3;
        }

        BaseRequest request = new StringRequest(method, this.url, this.body,
                new VolleySuccessListener(this), new VolleyErrorListener(this));
        // Merged into any headers the request already has; equal keys take this builder's value.
        if (this.headers != null) {
            if (request.headers == null) {
                request.headers = new HashMap<>();
            }
            request.headers.putAll(this.headers);
        }

        // Responses are never cached for these requests.
        request.shouldCache = false;

        // A zero or negative timeout falls back to 2500 ms.
        int timeout = this.timeout <= 0 ? 2500 : this.timeout;
        request.retryPolicy = new DefaultRetryPolicy(timeout, 1, 1.0F);
        ShareHelper.enqueueRequest(request);
    }
}
