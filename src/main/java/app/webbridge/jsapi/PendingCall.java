/*
 * Holds one script and its optional result callback while it waits for the page to load.
 */
package app.webbridge.jsapi;

import android.webkit.ValueCallback;

/**
 * 记录 js 调用信息
 */
public class PendingCall {
    public String script;
    public ValueCallback<String> callback;

    public PendingCall(String script, ValueCallback<String> callback) {
        this.script = script;
        this.callback = callback;
    }
}
