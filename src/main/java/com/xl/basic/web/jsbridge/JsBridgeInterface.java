package com.xl.basic.web.jsbridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.basic.core.web.bridge.BridgeHost;
import app.webbridge.core.BaseCallbackBridge;
import app.webbridge.core.BridgeCall;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The object a page reaches as window[host.getInterfaceName()] (XLJSWebViewBridge in app pages,
 * XLBrowserJsBridge in the browser). The page calls
 * <pre>window.XLJSWebViewBridge.invoke("xlGetPageFrom", JSON.stringify({}), "onPageFrom");</pre>
 * params must be the text of a JSON object ("{}" when there are none); the callback names a
 * global page function and may be empty when no reply is wanted. invoke returns false and nothing
 * runs for a call without a method or without a JSON object of params; otherwise the call is
 * posted to the main thread and offered to the host's handlers in turn until one takes it.
 * Replies run in the page as the script onPageFrom({...}).
 */
public class JsBridgeInterface {
    public BridgeHost host;

    public JsBridgeInterface(BridgeHost host) {
        this.host = host;
    }

    @JavascriptInterface
    public boolean invoke(String method, String paramsJson, String callbackName) {
        final BridgeHost bridgeHost = host;
        if (bridgeHost == null || TextUtils.isEmpty(method) || paramsJson == null) {
            return false;
        }
        final JSONObject params;
        try {
            params = new JSONObject(paramsJson);
        } catch (JSONException e) {
            return false;
        }
        final BridgeCall call = new BridgeCall(method, params, callbackName);
        bridgeHost.handler.post(() -> {
            if (bridgeHost.destroyed || bridgeHost.released) {
                return;
            }
            for (BaseCallbackBridge<?> handler : new ArrayList<>(bridgeHost.handlers)) {
                if (handler.handle(call)) {
                    return;
                }
            }
        });
        return true;
    }

    public void release() {
        host = null;
    }
}
