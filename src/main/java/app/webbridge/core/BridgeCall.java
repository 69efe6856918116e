package app.webbridge.core;

import org.json.JSONObject;

/**
 * One call from the page: the method name, its params and the page function to answer.
 */
public class BridgeCall {
    public final String method;
    public final JSONObject params;
    public final String callbackId;

    public BridgeCall(String method, JSONObject params, String callbackId) {
        this.method = method;
        this.params = params;
        this.callbackId = callbackId;
    }
}
