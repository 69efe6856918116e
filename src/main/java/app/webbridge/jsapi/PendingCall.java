package app.webbridge.jsapi;

import android.webkit.ValueCallback;

/**
 * 记录 js 调用信息
 */
public class PendingCall {
    public String url;
    public ValueCallback<String> callback;

    public PendingCall(String url, ValueCallback<String> callback) {
        this.url = url;
        this.callback = callback;
    }
}
