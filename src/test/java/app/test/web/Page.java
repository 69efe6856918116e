package app.test.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import app.testing.Loop;

import com.xl.basic.web.jsbridge.JsBridgeInterface;

import org.json.JSONException;
import org.json.JSONObject;

/** What a page does with the bridge: calls window[name].invoke(...) and reads the script the app runs back. */
final class Page {
    private Page() {
    }

    static void call(WebView webView, String name, String method, String params, String callback) {
        JsBridgeInterface bridge = (JsBridgeInterface) shadowOf(webView).getJavascriptInterface(name);
        assertTrue(method, bridge.invoke(method, params, callback));
    }

    /** Waits until the app runs a script that starts with prefix, and returns that script. */
    static String script(WebView webView, String prefix) {
        Loop.until(prefix, () -> {
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.startsWith(prefix);
        });
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** Waits for the reply callback({...}) and returns its object. */
    static JSONObject reply(WebView webView, String callback) throws JSONException {
        String js = script(webView, callback + "(");
        return new JSONObject(js.substring(callback.length() + 1, js.length() - 1));
    }
}
