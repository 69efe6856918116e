/*
 * ClientRequest that signs its URL at construction, sends a form-encoded body, and treats a
 * response code of 201 as an auth-token error. The signed payload is built in a static helper
 * before the superclass constructor runs. The key comes from AuthManager's current auth info, and
 * AppConfig.signEnabled picks one of two signing schemes. Errors are reported to the request's
 * delivery, or to the Dispatcher singleton when none is set.
 */
package app.net;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;

import app.sign.Param;
import app.sign.RequestPayload;
import app.sign.SignKey;
import app.sign.SignRequest;

import com.android.volley.VolleyError;
import com.xl.basic.network.thunderserver.request.AuthTokenError;

import app.auth.token.AuthInfo;
import app.auth.token.AuthManager;
import app.extras.AppConfig;
import common.util.CryptoUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public abstract class SignedRequest<T> extends ClientRequest<T> {

    /**
     * This charset name is used in both content types; getBody encodes with the same name.
     */
    private static final String FORMAT_CHARSET = "utf-8";
    public static final String FORM_CONTENT_TYPE =
            String.format("application/x-www-form-urlencoded; charset=%s", FORMAT_CHARSET);
    public static final String JSON_CONTENT_TYPE =
            String.format("application/json; charset=%s", FORMAT_CHARSET);

    /**
     * Holds the signed URL, the original body and the method name; getBody reads the body from
     * here.
     */
    public RequestPayload payload;
    /**
     * When false, responses go straight through without the code check.
     */
    public boolean checkAuthError = true;

    public SignedRequest(int method, String url, String requestBody,
                         Response.Listener<T> listener,
                         Response.ErrorListener errorListener) {
        // The payload is made in a static helper because the superclass constructor already needs
        // the signed URL.
        this(method, createPayload(method, url, requestBody), listener, errorListener);
    }

    private SignedRequest(int method, RequestPayload payload,
                          Response.Listener<T> listener,
                          Response.ErrorListener errorListener) {
        super(method, payload.url, listener, errorListener,null);
        this.payload = payload;
        this.setShouldCache(false);
        // Volley policy of 5000 ms with one retry. BaseRequest.buildRequest replaces it with its
        // own policy whenever that policy is non-null.
        this.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
    }


    /**
     * 签名
     */
    private static RequestPayload createPayload(int method, String url,
                                               String requestBody) {
        // Any other method code leaves methodStr empty.
        String methodStr = "";
        switch (method) {
            case Method.GET:
                methodStr = "GET";
                break;
            case Method.POST:
                methodStr = "POST";
                break;
            case Method.PUT:
                methodStr = "PUT";
                break;
            case Method.HEAD:
                methodStr = "HEAD";
                break;
            case Method.DELETE:
                methodStr = "DELETE";
                break;
        }
        // The default key is used unless auth is enabled and the auth info is present, not
        // expired, and has a signature key.
        SignKey sigKey = SignKey.DEFAULT;
        AuthManager authManager = AuthManager.getInstance();
        AuthInfo authInfo = authManager.authInfo;
        if (authInfo != null && !authInfo.expired && AppConfig.authEnabled
            && !TextUtils.isEmpty(authInfo.signatureKey)) {
            sigKey = new SignKey(authInfo.signatureKey);
        }
        SignRequest request = new SignRequest(url, requestBody, methodStr, sigKey);
        if (AppConfig.signEnabled) {
            long startTime = SystemClock.elapsedRealtime();
            // Here ts is timestamp()/1000; the other branch uses timestamp() undivided.
            long ts = SignKey.timestamp() / 1000;
            String nonce = SignKey.nonce();
            // Signs the request's own parameters plus ts and then nonce, and emits them in the
            // order ts, nonce, sig.
            ArrayList<Param> list = request.getParams();
            list.add(new Param("ts", String.valueOf(ts)));
            list.add(new Param("nonce", nonce));
            String sig;
            try {
                sig = request.signKey.sign(list);
            } catch (IOException e) {
                e.printStackTrace();
                sig = "";
            }
            StringBuilder builder = new StringBuilder();
            String query = builder
                    .append("ts=").append(ts)
                    .append("&nonce=").append(nonce)
                    .append("&sig=").append(sig)
                    .toString();
            // "/p?a=1" gets "&ts=…" appended, while "/p" gets "?ts=…".
            char separator = request.url.contains("?") ? '&' : '?';
            String full = new StringBuilder().append(request.url).append(separator).append(query).toString();
            long endTime = SystemClock.elapsedRealtime();
            long cost = endTime - startTime;
            // Signing on the main thread only prints a stack trace with the time it took; nothing
            // is thrown.
            if (CryptoUtils.isMainThread()) {
                new IllegalStateException("SignRequestUrl should not be called on main thread. " + cost + "ms").printStackTrace();
            }
            // Only the URL changes; the body and method pass through unchanged.
            return new RequestPayload(full, request.body, request.method);
        } else {
            long startTime = SystemClock.elapsedRealtime();
            ArrayList<Param> list;
            long ts = SignKey.timestamp();
            String nonce = SignKey.nonce();
            // For POST and PUT, only the body is signed (an empty string when null), together with
            // nonce and ts. Other methods sign the URL parameters. The query uses the order nonce,
            // ts, and a parameter named sign.
            if ("POST".equalsIgnoreCase(request.method) || "PUT".equalsIgnoreCase(request.method)) {
                // Room for the three entries: body, nonce and ts.
                list = new ArrayList<>(3);
                String body = request.body != null ? request.body : "";
                list.add(new Param("body", body));
            } else {
                list = request.getParams();
            }
            list.add(new Param("nonce", nonce));
            list.add(new Param("ts", String.valueOf(ts)));
            String sig;
            try {
                sig = request.signKey.sign(list);
            } catch (IOException e) {
                e.printStackTrace();
                sig = "";
            }
            StringBuilder builder = new StringBuilder();
            String query = builder
                    .append("nonce=").append(nonce)
                    .append("&ts=").append(ts)
                    .append("&sign=").append(sig)
                    .toString();
            char separator = request.url.contains("?") ? '&' : '?';
            String full = new StringBuilder().append(request.url).append(separator).append(query).toString();
            long endTime = SystemClock.elapsedRealtime();
            long cost = endTime - startTime;
            if (CryptoUtils.isMainThread()) {
                new IllegalStateException("SignRequestUrl should not be called on main thread. " + cost + "ms").printStackTrace();
            }
            return new RequestPayload(full, request.body, request.method);
        }
    }

    /**
     * try to catch auth error
     */
    @Override
    public void deliverResponse(T response) {
        if (checkAuthError) {
            VolleyError error = null;
            Map<String, String> header = getHeaders();
            String url = this.getUrl();
            JSONObject jsonObject = null;
            if (response instanceof JSONObject) {
                jsonObject = (JSONObject) response;
            } else if (response instanceof String) {
                String str = (String) response;
                // Strings without "code" are not parsed. Strings that fail to parse are delivered
                // as normal responses.
                if (str.contains("code")) {
                    try {
                        jsonObject = new JSONObject(str);
                    } catch (JSONException e) {
                        jsonObject = null;
                    }
                }
            }
            if (jsonObject != null && jsonObject.has("code")) {
                // optInt gives 0 for a missing or non-numeric code, so such responses never match
                // 201.
                int code = jsonObject.optInt("code");
                if (code == 201) {
                    String json = jsonObject.optString("result");
                    AuthTokenError authError = new AuthTokenError("Server Error: Auth token code " + code + " - " + json);
                    authError.setCode(code);
                    authError.setUrl(url);
                    if (header != null) {
                        authError.setToken(header.get("X-XL-Auth"));
                    }
                    error = new VolleyError(authError);
                }
            }
            if (error != null) {
                // The error goes to the delivery, then to the superclass, then to AuthManager.
                // Calling super.deliverError skips this class's override, so the delivery is told
                // only once.
                Delivery delivery = this.delivery != null ? this.delivery : Dispatcher.Holder.INSTANCE;
                delivery.deliverError(this.getUrl(), error.getCause());
                super.deliverError(error);
                AuthManager.getInstance().handleAuthTokenError(error);
            } else {
                super.deliverResponse(response);
            }
        } else {
            super.deliverResponse(response);
        }
    }

    @Override
    public byte[] getBody() {
        int method = this.getMethod();
        if (method == Method.GET || method == Method.DELETE) {
            return null;
        }
        String body = payload.body;
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            return body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return FORM_CONTENT_TYPE;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers are filled again on every call before the inherited map is returned.
        fillHeaders();
        return headers;
    }

    @Override
    public void deliverError(VolleyError error) {
        // A null error skips the report but is still passed to the superclass.
        if (error != null) {
            Delivery delivery = this.delivery;
            if (delivery == null) {
                delivery = Dispatcher.Holder.INSTANCE;
            }
            delivery.deliverError(getUrl(), error.getCause());
        }
        super.deliverError(error);
    }
}
