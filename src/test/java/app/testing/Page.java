package app.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.xl.basic.web.jsbridge.JsBridgeInterface;

import org.json.JSONException;
import org.json.JSONObject;

/** What a page does with the bridge: calls window[name].invoke(...) and reads the script the app runs back. */
public final class Page {
    private Page() {
    }

    /** The WebView of the activity's page. */
    public static WebView of(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    /** The first WebView in the view tree, or null. */
    public static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /** The bridge object the app gave the page as window[name]. */
    public static JsBridgeInterface bridge(WebView webView, String name) {
        return (JsBridgeInterface) shadowOf(webView).getJavascriptInterface(name);
    }

    /** Calls window[name].invoke(method, params, callback) as the page does; the bridge must take the call. */
    public static void call(WebView webView, String name, String method, String params, String callback) {
        assertTrue(method, bridge(webView, name).invoke(method, params, callback));
    }

    /** Waits until the app runs a script that starts with prefix, and returns that script. */
    public static String script(WebView webView, String prefix) {
        Loop.until(prefix, () -> {
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.startsWith(prefix);
        });
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** Waits for the reply callback({...}) and returns its object. */
    public static JSONObject reply(WebView webView, String callback) throws JSONException {
        String js = script(webView, callback + "(");
        return new JSONObject(js.substring(callback.length() + 1, js.length() - 1));
    }
}
