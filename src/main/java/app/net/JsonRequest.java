/*
 * BaseRequest whose build step creates a JsonObjectRequest, so JSON responses are parsed and JSON
 * bodies are sent.
 */
package app.net;

import com.android.volley.Response;

import org.json.JSONObject;

public class JsonRequest extends BaseRequest<JSONObject> {

    public JsonRequest(int method, RequestUrl url, String requestBody,
                       Response.Listener<JSONObject> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    public JsonRequest(int method, String url, Response.Listener<JSONObject> listener,
                       Response.ErrorListener errorListener) {
        // With no body given, "{}" is used as the default.
        this(method, url, "{}", listener, errorListener);
    }

    public JsonRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener,
                       Response.ErrorListener errorListener) {
        // A plain string address is wrapped in a StringUrl; getUrl returns it unchanged.
        super(method, new StringUrl(url), requestBody, listener, errorListener);
    }

    @Override
    public ClientRequest<?> createRequest(int method, String url, String requestBody,
                                       Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener) {
        return new JsonObjectRequest(method, url, requestBody, listener, errorListener);
    }

}
