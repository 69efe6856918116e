/*
 * Describes a request before it is sent: its method, URL source, body, listeners, headers, tag,
 * caching and retry settings. buildRequest turns these into a ClientRequest through the subclass's
 * createRequest. It keeps the result in networkRequest, so later builds reuse it until
 * RetryErrorListener clears it. When retryCount is above zero, errors are routed through a
 * RetryErrorListener instead of going straight to errorListener.
 */
package app.net;

import android.os.Handler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

import app.auth.token.AuthManager;

import java.util.Map;

public abstract class BaseRequest<T> implements Task {

    public int method;
    public RequestUrl urlHolder;
    public Response.Listener<T> responseListener;
    public Response.ErrorListener errorListener;
    /**
     * Created lazily the first time a build needs it, then reused for every later build.
     */
    public Response.ErrorListener retryErrorListener;
    /**
     * Timeout of 5000 ms, zero Volley retries and backoff 1.0. Retries are counted by retryCount
     * instead.
     */
    public DefaultRetryPolicy retryPolicy;
    public String requestBody;

    public Delivery delivery;
    public Object tag;
    public Map<String, String> headers;
    public boolean shouldCache = false;


    /**
     * Auth-token retries left. RetryErrorListener lowers it by one each time; at zero, errors go
     * directly to errorListener.
     */
    public int retryCount = 0;
    public long retryDelay = 500;
    public Runnable retryTask;
    /**
     * The last built request. buildRequest reuses it until it is set back to null.
     */
    public ClientRequest<?> networkRequest;

    public BaseRequest(int method, RequestUrl urlHolder, String requestBody,
                       Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        this.method = method;
        this.urlHolder = urlHolder;
        this.responseListener = listener;
        this.errorListener = errorListener;
        // The address comes from urlHolder.
        this.requestBody = requestBody;
        shouldCache = false;
        retryPolicy = new DefaultRetryPolicy(5000, 0, 1.0f);
        retryDelay = 500;
    }

    /**
     * Delayed retries are posted on AuthManager's shared handler.
     */
    public final Handler getHandler() {
        return AuthManager.getInstance().handler;
    }

    public String getUrl() {
        return urlHolder.toString();
    }

    /***
     * create a request
     */
    public final Request<?> buildRequest() {
        ClientRequest<?> request = networkRequest;
        // A request that already exists is not rebuilt; only the headers, tag, caching and retry
        // policy below are applied to it again.
        if (request == null) {
            Response.ErrorListener finalErrorListener = errorListener;
            if (retryCount > 0) {
                if (retryErrorListener == null) {
                    retryErrorListener = new RetryErrorListener(this);
                }
                finalErrorListener = retryErrorListener;
            }
            request = createRequest(method, getUrl(), requestBody,
                    responseListener, finalErrorListener);
        }
        if (headers != null) {
            // putAll replaces values for matching keys and keeps the other headers already on the
            // request.
            request.headers.putAll(headers);
        }
        if (tag != null) {
            request.setTag(tag);
        }
        request.setShouldCache(shouldCache);
        if (retryPolicy != null) {
            // Replaces any policy that the request's constructor set, such as SignedRequest's 5000
            // ms with one retry.
            request.setRetryPolicy(retryPolicy);
        }
        networkRequest = request;
        return request;
    }

    public abstract ClientRequest<?> createRequest(int method,
                                                String url,
                                                String requestBody,
                                                Response.Listener<T> listener,
                                                Response.ErrorListener errorListener);
}
