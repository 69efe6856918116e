/*
 * WebViewClient proxy for a BrowserWebView that keeps the view's load state, error display and
 * progress bar in step with page events, around passing each event to the wrapped client. A page
 * start marks the view loading and not loaded, clears any recorded error, cancels the bridge's
 * sniff timers, shows the progress bar and notifies page-load listeners. A finish reverses the
 * flags, runs the progress controller's finishing animation, shows the error view or schedules its
 * hide, notifies listeners and flushes pending calls. Errors are recorded on the view; the
 * request-based overload records only main-frame errors.
 */
package app.task.timer;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import core.basic.lib.web.view.bridge.WebClientProxy;

import app.text.Logger;

import com.brinelin.clipstatusvideo.web.browser.webview.BrowserWebView;

public class WebViewClientAdapter extends WebClientProxy {

    public final BrowserWebView webView;

    public WebViewClientAdapter(BrowserWebView webView) {
        this.webView = webView;
    }

    @Override
    public WebViewClient getClient() {
        return client;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.concat("onPageStarted : ", url);

        // Load flags and the error state are reset before the wrapped client hears of the start.
        this.webView.setPageLoaded(false);
        BrowserWebView.clearError(webView);
        this.webView.setLoading(true);
        super.onPageStarted(view, url, favicon);

        // Timers that the previous page's script set are cancelled so their callbacks are not sent
        // during the new load.
        this.webView.getJsBridge().sniffTimers.cancelAll();

        if (BrowserWebView.getProgressBar(webView) != null) {
            BrowserWebView.getProgressBar(webView).setVisibility(View.VISIBLE); // starting.
        }

        // The listener list may be null, so it is checked before iterating.
        if (BrowserWebView.getPageLoadListeners(webView) != null) {
            for (BrowserWebView.PageLoadListener listener : BrowserWebView.getPageLoadListeners(webView)) {
                listener.onPageStarted(view, url, favicon);
            }
        }

        this.webView.scheduleErrorHide();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.concat("onPageFinished : ", url);

        // This is called when page finish loading.
        this.webView.setPageLoaded(true);
        this.webView.setLoading(false);

        super.onPageFinished(view, url);
        // Runs the animation that carries the bar from its current value to 100 and then hides it;
        // a bar already at 100 is hidden at once.
        this.webView.progressController.updateProgress();

        // A recorded error or a blank page shows the error view instead of scheduling its hide;
        // listeners hear of the finish in both cases.
        if (this.webView.isErrorOccurred() || BrowserWebView.isErrorPageUrl(webView, url)) {
            this.webView.showErrorView();
        } else {
            this.webView.scheduleErrorHide();
        }

        if (BrowserWebView.getPageLoadListeners(webView) != null) {
            for (BrowserWebView.PageLoadListener listener : BrowserWebView.getPageLoadListeners(webView)) {
                listener.onPageFinished(view, url);
            }
        }
        // Pending calls are flushed last, after listeners have seen the finish.
        this.webView.flushPendingCalls();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String url) {
        Logger.concat("onReceivedError : ", url);

        // The error is recorded before the wrapped client runs, and the error view is shown right
        // away rather than at onPageFinished.
        BrowserWebView.markError(webView, errorCode);
        super.onReceivedError(view, errorCode, description, url);
        this.webView.showErrorView();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.concat("shouldOverrideUrlLoading : ", url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Logger.builder("shouldOverrideUrlLoading : ").append(request.getUrl().toString()).toString();
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Logger.builder("onReceivedError : ").append(error.getErrorCode()+"").toString();

        // Only main-frame failures are recorded; subresource failures go straight to the wrapped
        // client. Unlike the older overload, this one does not show the error view itself.
        if (request.isForMainFrame()) {
            BrowserWebView.markError(webView, error.getErrorCode());
        }
        
        super.onReceivedError(view, request, error);
    }
}
