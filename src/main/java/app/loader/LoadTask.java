/*
 * Fetches the owner loader's URL with a GET request and reports the body or the failure back
 * through SuccessListener and ErrorListener.
 */
package app.loader;

import app.extras.ShareHelper;
import app.net.BaseRequest;
import app.net.StringRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

public class LoadTask implements Runnable {
    public final JsonLoader owner;

    public LoadTask(JsonLoader jsonLoader) {
        this.owner = jsonLoader;
    }

    @Override
    public void run() {
        BaseRequest newRequest = new StringRequest(Request.Method.GET, owner.getUrl(), null, new SuccessListener(this), new ErrorListener(this));
        // The policy sets a 5000 ms initial timeout, at most two retries and a backoff multiplier
        // of 1.0, and response caching is turned off for this request.
        newRequest.retryPolicy = new DefaultRetryPolicy(5000, 2, 1.0f);
        newRequest.shouldCache = false;
        newRequest.retryCount = 1;
        newRequest.retryDelay = 1000L;
        ShareHelper.enqueueRequest(newRequest);
    }
}
