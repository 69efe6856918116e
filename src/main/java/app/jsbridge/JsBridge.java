/*
 * Binds a CustomWebView to the bridge base class. The constructor wraps the view in an adapter,
 * passes that adapter and the view's user data store to the base class, and registers two
 * handlers: a WebBridge and a JsApiHandler that receives the view's user agent. The nested wrapper
 * forwards view, URL and script calls to the CustomWebView.
 */
package app.jsbridge;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import app.webbridge.core.WebViewAdapter;

import com.brinelin.clipstatusvideo.web.custom.webview.CustomWebView;

/**
 * A bridge class that extends {@link BaseBridge} for JavaScript interaction.
 */
public class JsBridge extends BaseBridge {

    public WebBridge jsHandler;

    public JsBridge(Context context, CustomWebView webView){
        super(context, new WebViewWrapper(webView), webView.getUserDataStore());
        // The user agent is read from the view's settings before the handlers exist, and only
        // JsApiHandler is given it.
        String userAgentString = webView.getSettings().getUserAgentString();
        jsHandler = new WebBridge(this);
        // WebBridge is added to the handler list before the app handler.
        handlers.add(jsHandler);
        app.webbridge.jsapi.JsApiHandler appHandler = new app.webbridge.jsapi.JsApiHandler(this);
        appHandler.userAgent = userAgentString;
        handlers.add(appHandler);
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public String getName() {
        return "XLJSWebViewBridge";
    }

    /**
     * A wrapper class that encapsulates a {@link CustomWebView} for use in the
     * context of a JavaScript bridge.
     */
    static class WebViewWrapper implements WebViewAdapter {
        public CustomWebView webView;

        public WebViewWrapper(CustomWebView webView) {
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
        public void evaluateJs(String script, ValueCallback<String> resultCallback) {
            webView.evaluateScriptWhenReady(script, resultCallback, true);
        }
    }
}
