package app.webbridge.core;

import android.content.Context;

import app.basic.core.web.bridge.BridgeHost;
import app.webbridge.message.BridgeMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A handler of page calls, registered in its host's handlers. Replies go back through the host.
 */
public class BaseCallbackBridge<T extends BridgeHost> {
    public final T host;
    // Handlers owned by this one; destroyed with it
    public final List<BaseCallbackBridge<?>> handlers = new ArrayList<>();
    public boolean destroyed;

    public BaseCallbackBridge(T host) {
        this.host = host;
    }

    /**
     * Takes the call (true) or leaves it to the next handler (false). Allowed actions go to
     * dispatchAction, everything else to handleCall.
     */
    public boolean handle(BridgeCall call) {
        return isAllowedAction(call.method) ? dispatchAction(call) : handleCall(call);
    }

    public boolean canHandle(String method) {
        return false;
    }

    public boolean handleCall(BridgeCall call) {
        return false;
    }

    public boolean handleEvent(String event) {
        return false;
    }

    public boolean isAllowedAction(String action) {
        return false;
    }

    public boolean dispatchAction(BridgeCall call) {
        return false;
    }

    public void destroy() {
        destroyed = true;
        for (BaseCallbackBridge<?> h : handlers) {
            h.destroy();
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public Context getContext() {
        return host != null ? host.getContext() : null;
    }

    public void sendMessage(BridgeMessage message) {
        if (host != null) {
            host.send(message);
        }
    }

    public void sendCallback(String callbackId, Map<String, Object> data) {
        sendMessage(BridgeMessage.create(callbackId, data));
    }

    public void sendCallbackValue(String callbackId, String key, Object value) {
        Map<String, Object> data = new HashMap<>();
        data.put(key, value);
        sendCallback(callbackId, data);
    }
}
