/*
 * JavaScript bridge for a BrowserWebView, built on BaseBridge, that registers three handlers in
 * order: the sniff timer handler, a JS API handler given the WebView's user agent, and a
 * WebBridge. It owns the TaskScheduler of timers that the sniff handler fills and that onDestroy
 * empties. The nested WebViewHost exposes the WebView's view, URL and script evaluation in the
 * adapter form the base bridge expects.
 */
package app.task.timer;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import app.jsbridge.BaseBridge;
import app.jsbridge.WebBridge;
import app.webbridge.core.WebViewAdapter;

import com.brinelin.clipstatusvideo.web.browser.webview.BrowserWebView;

public class JsBridge extends BaseBridge {

    public TaskScheduler sniffTimers;
    public SniffTimerHandler sniffHandler;

    public JsBridge(Context context, BrowserWebView webView) {
        super(context, new WebViewHost(webView), webView.getUserDataStore());
        sniffTimers = new TaskScheduler();
        // The handler schedules its timers into sniffTimers through this host when page script
        // asks for them.
        sniffHandler = new SniffTimerHandler(this);
        handlers.add(sniffHandler);

        app.webbridge.jsapi.JsApiHandler jsApiHandler = new app.webbridge.jsapi.JsApiHandler<>(this);
        jsApiHandler.userAgent = webView.getSettings().getUserAgentString();
        handlers.add(jsApiHandler);

        WebBridge webBridge = new WebBridge<>(this);
        handlers.add(webBridge);
    }

    @Override
    public void onDestroy() {
        // Pending timers are cancelled before the base class tears the bridge down.
        sniffTimers.cancelAll();

        super.onDestroy();
    }

    @Override
    public String getInterfaceName() {
        return "XLBrowserJsBridge";
    }

    /**
     * Adapts BrowserWebView to the WebViewAdapter type the base bridge expects.
     */
    static class WebViewHost implements WebViewAdapter {

        public BrowserWebView webView;

        public WebViewHost(BrowserWebView webView) {
            this.webView = webView;
        }

        @Override
        public View getView() {
            return webView;
        }

        @Override
        public String getUrl() {
            return webView.getUrl();
        }

        @Override
        public void evaluateJs(String js, ValueCallback<String> callback) {
            webView.evaluateScriptWhenReady(js, callback, true);
        }
    }
}
