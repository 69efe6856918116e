package app.webbridge.message;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A reply to the page: the script fn(params), or fn() while there are no params.
 */
public class BridgeMessage {
    public final String fn;
    public Map<String, Object> params;

    public BridgeMessage(String fn) {
        this.fn = fn;
    }

    public static BridgeMessage create(String fn, Map<String, Object> params) {
        BridgeMessage message = new BridgeMessage(fn);
        message.params = params;
        return message;
    }

    /**
     * fn({"status":status,"msg":msg})
     */
    public static BridgeMessage withStatus(String fn, int status, String msg) {
        BridgeMessage message = new BridgeMessage(fn);
        message.params = new HashMap<>();
        message.params.put("status", status);
        message.params.put("msg", msg);
        return message;
    }

    public BridgeMessage putString(String key, String value) {
        finish();
        params.put(key, value);
        return this;
    }

    /**
     * Gives the message its params object, so it is sent as fn({...}) even when empty.
     */
    public BridgeMessage finish() {
        if (params == null) {
            params = new HashMap<>();
        }
        return this;
    }

    /**
     * The script to run in the page; empty when there is no function to call.
     */
    public String toJson() {
        if (TextUtils.isEmpty(fn)) {
            return "";
        }
        return fn + "(" + (params == null ? "" : new JSONObject(params).toString()) + ")";
    }
}
