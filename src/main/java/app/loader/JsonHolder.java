/*
 * Wraps a mutable JSONObject; toString gives its JSON text, or null when no object is set.
 */
package app.loader;

import org.json.JSONObject;

public class JsonHolder {

    private static final String TAG = JsonHolder.class.getSimpleName();
    public JSONObject json;


    public JsonHolder() {

    }

    @Override
    public String toString() {
        return this.json == null ? null : json.toString();
    }
}
