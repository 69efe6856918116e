/*
 * Forwards WebView chrome callbacks to the delegate field, which may be null or replaced at any
 * time. Callbacks with no result are dropped while delegate is null, while those that return a
 * value fall back to the WebChromeClient defaults, so the WebView still gets an answer.
 */
package core.basic.lib.web.view.bridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Passes page callbacks on to delegate. Showing and hiding a custom view is left to subclasses.
 */
public class DelegateChromeClient extends WebChromeClient {
    /**
     * Read at every callback, so setting it takes effect from the next event; null means nobody is
     * listening.
     */
    public WebChromeClient delegate;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (delegate != null) {
            delegate.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (delegate != null) {
            delegate.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (delegate != null) {
            delegate.onReceivedIcon(view, icon);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Without a delegate the base class answers false, so no chooser opens and
        // filePathCallback is not kept.
        return delegate != null ? delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                : super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return delegate != null ? delegate.getDefaultVideoPoster() : super.getDefaultVideoPoster();
    }

    /**
     * A false result lets the WebView show its own dialog; a delegate that returns true takes on
     * confirming or cancelling result itself.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return delegate != null ? delegate.onJsAlert(view, url, message, result)
                : super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return delegate != null ? delegate.onJsConfirm(view, url, message, result)
                : super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        return delegate != null ? delegate.onJsPrompt(view, url, message, defaultValue, result)
                : super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
