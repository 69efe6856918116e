/*
 * Main-thread message callback for a BrowserWebView that hides its error view on message code 2
 * and ignores other codes.
 */
package app.task.timer;

import android.os.Handler;
import android.os.Message;

import com.brinelin.clipstatusvideo.web.browser.webview.BrowserWebView;

public class WebViewHandler implements Handler.Callback {
    public final BrowserWebView webView;

    public WebViewHandler(BrowserWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                BrowserWebView.hideErrorView(this.webView);
                break;
        }
        // Returning true marks every message consumed, so the Handler's own handleMessage never
        // runs.
        return true;
    }
}
