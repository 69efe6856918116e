package app.jsbridge;

import android.content.Context;
import android.webkit.ValueCallback;

import app.concurrent.TaskExecutor;
import app.url.UrlUtils;
import app.basic.core.web.bridge.BridgeHost;
import app.webbridge.core.JsCallback;
import app.webbridge.core.JsCallbackRef;
import app.webbridge.core.JsListenerEvent;
import app.webbridge.core.WebViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base implementation for a JavaScript bridge class.
 * Messages from native code are passed to the listener the page has
 * registered, through its {@link BridgeHost}.
 */
public abstract class BaseBridge extends BridgeHost {
    /**
     * Set once at construction and never replaced by this class.
     */
    public final UserDataStore dataStore; // Stores data related to the WebView
    public JsListenerEvent backPressedEvent; // The onBackPressed listener the page registered

    /**
     * Constructs a BaseBridge object.
     *
     * @param context The context
     * @param webView The WebView object
     * @param dataStore The WebView data store object
     */
    public BaseBridge(final Context context,
                      final WebViewAdapter webView,
                      final UserDataStore dataStore) {
        super(context, webView);
        this.dataStore = dataStore;
    }

    /**
     * Sends a message to the listener registered by the page.
     *
     * @param message The message to be processed
     * @param callback Receives whether the page handled the message
     * @return true if the message is handed to the host, false otherwise
     */
    public boolean invokeHandler(final Object message,
                                 final ValueCallback<Boolean> callback) {
        // False is returned without touching the listener once the bridge is destroyed, when no
        // listener is registered, or when it has no callback reference.
        if (!destroyed) {
            final JsListenerEvent event = this.backPressedEvent;
            if (event != null) {
                final JsCallbackRef cb = event.callbackRef;
                if (cb != null) {
                    final String currentUrl = getCurrentUrl();
                    final String registeredUrl = event.url;
                    // The listener must belong to the page that is currently shown.
                    if (!UrlUtils.isSameUrl(currentUrl, registeredUrl)) {
                        // A difference only in the query still counts as the same page. The URLs
                        // are compared again without their queries, and only a mismatch there
                        // rejects the message.
                        if (!UrlUtils.isSameUrl(UrlUtils.stripQuery(currentUrl),
                                UrlUtils.stripQuery(registeredUrl))) {
                            return false;
                        }
                    }
                    // The message becomes the callback's single argument. Each call replaces the
                    // arguments and result handler left by the previous call.
                    List<Object> args = new ArrayList<>();
                    args.add(message);
                    cb.args = args;
                    cb.callback = new JsCallback<String>(jsResult -> {
                        if(callback != null){
                            // Only the exact string "true" from the page counts as handled; any
                            // other result, including null, reports false through a task posted to
                            // TaskExecutor.
                            boolean success = "true".equals(jsResult);
                            TaskExecutor.post(() -> {
                                if(callback != null){
                                    callback.onReceiveValue(success);
                                }
                            });
                        };
                    });

                    final BridgeHost host = event.host;
                    if (host != null && event.callbackRef != null) {
                        // If the host is not busy processing a callback, send the message to the host.
                        if (!host.busy) {
                            // Removing before posting keeps a single pending timeout, restarted at
                            // one second for each dispatched message.
                            TaskExecutor.handler.removeCallbacks(event.timeoutTask);
                            TaskExecutor.handler.postDelayed(event.timeoutTask, 1000L);
                            host.dispatch(event.callbackRef);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the current URL of the WebView.
     *
     * @return The current URL
     */
    public String getCurrentUrl() {
        return webView.getUrl();
    }
}
