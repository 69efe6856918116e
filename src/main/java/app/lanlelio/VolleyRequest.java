/*
 * Sends a RequestBuilder's request through Volley. It maps the method name to a Volley constant
 * and builds a StringRequest whose success and error listeners report back through this builder.
 * It then copies headers, turns off caching, sets a retry policy from the timeout and enqueues the
 * request through ShareHelper.
 */
package app.lanlelio;

import app.extras.ShareHelper;
import app.net.BaseRequest;
import app.net.StringRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import java.util.HashMap;

public class VolleyRequest extends LanleLio.RequestBuilder {

    public VolleyRequest(String url) {
        this.url = url;
    }

    /**
     * Matching ignores case. A null or unknown method falls back to GET.
     */
    @Override public void perform() {
        int method = Request.Method.GET;

        if ("POST".equalsIgnoreCase(this.method)) {
            method = Request.Method.POST;
        } else if ("GET".equalsIgnoreCase(this.method)) {
            method = Request.Method.GET;
        } else if ("PUT".equalsIgnoreCase(this.method)) {
            method = Request.Method.PUT;
        } else if ("HEAD".equalsIgnoreCase(this.method)) {
            method = Request.Method.HEAD;
        } else if ("DELETE".equalsIgnoreCase(this.method)) {
            method = Request.Method.DELETE;
        }

        BaseRequest request = new StringRequest(method, this.url, this.body,
                new VolleySuccessListener(this), new VolleyErrorListener(this));
        // Headers are merged into any the StringRequest already holds, and on a key clash the
        // builder's value wins.
        if (this.headers != null) {
            if (request.headers == null) {
                request.headers = new HashMap<>();
            }
            request.headers.putAll(this.headers);
        }

        // Every call goes to the network instead of Volley's response cache.
        request.shouldCache = false;

        // A zero or negative timeout falls back to Volley's default of 2500 ms.
        int timeout = this.timeout <= 0 ? DefaultRetryPolicy.DEFAULT_TIMEOUT_MS : this.timeout;
        // Allows one retry. With a backoff multiplier of 1.0, Volley doubles the timeout for that
        // retry, for example 30000 ms and then 60000 ms.
        request.retryPolicy = new DefaultRetryPolicy(timeout, 1, 1.0F);
        ShareHelper.enqueueRequest(request);
    }
}
