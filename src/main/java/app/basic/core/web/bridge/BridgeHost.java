package app.basic.core.web.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import app.webbridge.core.BaseCallbackBridge;
import app.webbridge.core.JsCallbackRef;
import app.webbridge.core.WebViewAdapter;
import app.webbridge.message.BridgeMessage;

import com.xl.basic.web.jsbridge.JsBridgeInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * One page's bridge: the object added to the WebView ({@link #jsInterface}), the handlers that
 * page calls are offered to, and the way back to the page (scripts run in {@link #webView}).
 */
public class BridgeHost {
    public Context context;
    public WebViewAdapter webView;
    public final List<BaseCallbackBridge<?>> handlers = new ArrayList<>();
    public JsBridgeInterface jsInterface;
    public boolean destroyed;
    public boolean released;
    // While set, listeners registered by the page are not called (see BaseBridge.invokeHandler)
    public boolean busy;
    // Page functions dispatched from native code, see dispatch
    public final List<JsCallbackRef> callbacks = new ArrayList<>();
    // Main-thread handler that page calls are posted to
    public final Handler handler = new Handler(Looper.getMainLooper());
    // Receives what each script run by send returns
    public ValueCallback<String> listener;

    public BridgeHost(Context context, WebViewAdapter webView) {
        this.context = context;
        this.webView = webView;
        init();
    }

    public void init() {
        jsInterface = new JsBridgeInterface(this);
    }

    public Context getContext() {
        return context;
    }

    public WebViewAdapter getWebView() {
        return webView;
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    /**
     * The name the page reaches the bridge object under (window.name).
     */
    public String getInterfaceName() {
        return getName();
    }

    public void onDestroy() {
        destroyed = true;
        for (BaseCallbackBridge<?> h : new ArrayList<>(handlers)) {
            h.destroy();
        }
        clearCallbacks();
        callbacks.clear();
        handler.removeCallbacksAndMessages(null);
        if (jsInterface != null) {
            jsInterface.release();
        }
    }

    /**
     * Detaches the result handlers of dispatched page functions, so later dispatches of them
     * report nowhere.
     */
    public void clearCallbacks() {
        for (JsCallbackRef ref : callbacks) {
            ref.callback = null;
        }
    }

    /**
     * Runs the message's script, e.g. fn({...}), in the page.
     */
    public void send(BridgeMessage message) {
        if (destroyed || webView == null || message == null) {
            return;
        }
        String script = message.toJson();
        if (!TextUtils.isEmpty(script)) {
            webView.evaluateJs(script, listener);
        }
    }

    /**
     * Calls the page function fn(args); what it returns goes to ref.callback.
     */
    public void dispatch(JsCallbackRef ref) {
        if (destroyed || webView == null || ref == null || TextUtils.isEmpty(ref.fn)) {
            return;
        }
        if (!callbacks.contains(ref)) {
            callbacks.add(ref);
        }
        webView.evaluateJs(ref.toScript(), ref.callback);
    }
}
