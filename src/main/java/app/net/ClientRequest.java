package app.net;

import android.text.TextUtils;

import app.auth.token.AuthManager;
import app.extras.AppConfig;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley request that carries the client headers: the dispatcher's default headers and, when auth
 * is on, the held token as X-XL-Auth.
 */
public abstract class ClientRequest<T> extends Request<T> {

    public static final String CONTENT_TYPE_BODY = "application/json; charset=utf-8";
    public static final String CONTENT_TYPE_DEFAULT = "application/x-www-form-urlencoded; charset=utf-8";

    public final Map<String, String> headers = new HashMap<>();
    /**
     * The same map as headers.
     */
    public final Map<String, String> requestHeaders = headers;
    public Delivery delivery;
    /**
     * false for the auth calls themselves: they set X-XL-Auth on their own and get the default
     * headers only through prepareHeaders.
     */
    public boolean clientHeadersEnabled = true;
    public boolean logEnabled = true;

    private final Response.Listener<T> listener;
    private boolean headersPrepared = false;

    public ClientRequest(int method, String url, Response.Listener<T> listener,
                         Response.ErrorListener errorListener, Object unused) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public void fillHeaders() {
        if (clientHeadersEnabled) {
            prepareHeaders();
        }
    }

    /**
     * Only the first call adds the headers, so keys removed afterwards stay removed.
     */
    public void prepareHeaders() {
        if (headersPrepared) {
            return;
        }
        headersPrepared = true;
        headers.putAll(Dispatcher.Holder.INSTANCE.headerSource.getHeaders());
        String token = AuthManager.getInstance().getValidToken();
        if (clientHeadersEnabled && AppConfig.authEnabled && !TextUtils.isEmpty(token)) {
            headers.put("X-XL-Auth", token);
        }
    }
}
