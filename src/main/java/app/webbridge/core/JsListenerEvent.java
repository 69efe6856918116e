package app.webbridge.core;

import app.basic.core.web.bridge.BridgeHost;

/**
 * A listener the page registered (xlRegisterListener), for the page at url.
 */
public class JsListenerEvent {
    public final String eventId;
    public final BridgeHost host;
    public String url;
    public JsCallbackRef callbackRef;

    // Answers false when the page has not answered in time
    public final Runnable timeoutTask = () -> {
        JsCallbackRef ref = callbackRef;
        if (ref != null && ref.callback != null) {
            ref.callback.onReceiveValue("false");
        }
    };

    public JsListenerEvent(String eventId, BridgeHost host) {
        this.eventId = eventId;
        this.host = host;
    }
}
