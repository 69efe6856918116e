package app.webbridge.core;

import android.webkit.ValueCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A page function to call from native code: fn(args), its result going to callback.
 */
public class JsCallbackRef {
    public final String fn;
    public List<Object> args;
    public ValueCallback<String> callback;

    public JsCallbackRef(String fn) {
        this.fn = fn;
    }

    /**
     * fn(a,b,...): strings are quoted, JSON objects, arrays, numbers and booleans written as they are.
     */
    public String toScript() {
        StringBuilder sb = new StringBuilder(fn).append('(');
        if (args != null) {
            for (int i = 0; i < args.size(); i++) {
                Object arg = args.get(i);
                if (i > 0) {
                    sb.append(',');
                }
                if (arg instanceof JSONObject || arg instanceof JSONArray || arg instanceof Number
                        || arg instanceof Boolean) {
                    sb.append(arg);
                } else {
                    sb.append(arg == null ? "null" : JSONObject.quote(arg.toString()));
                }
            }
        }
        return sb.append(')').toString();
    }
}
