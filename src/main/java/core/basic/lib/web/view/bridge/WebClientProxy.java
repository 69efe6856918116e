/*
 * Forwards WebView navigation, loading and error callbacks to the client field, which may be null.
 * With no client, page events are dropped, URLs load in the WebView itself, requests are not
 * intercepted, and SSL errors get the base class handling.
 */
package core.basic.lib.web.view.bridge;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Passes page callbacks on to client. The request form of shouldOverrideUrlLoading is not
 * overridden: the base class turns it into the url form, which subclasses and client see.
 */
public class WebClientProxy extends WebViewClient {
    /**
     * Checked on every callback, so it can be swapped while a page is loading.
     */
    public WebViewClient client;

    public WebViewClient getClient() {
        return client;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (client != null) {
            client.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (client != null) {
            client.onPageFinished(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // False without a client, so the WebView loads the URL itself instead of leaving it to the
        // app.
        return client != null && client.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // A null response means the WebView fetches the resource normally.
        return client != null ? client.shouldInterceptRequest(view, url) : null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return client != null ? client.shouldInterceptRequest(view, request) : null;
    }

    /**
     * The int-code and request-based error forms are forwarded separately, so a client that
     * overrides only one of them sees only those calls.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (client != null) {
            client.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (client != null) {
            client.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (client != null) {
            client.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (client != null) {
            client.onReceivedSslError(view, handler, error);
        } else {
            // The base class cancels the load, so a page with a certificate error is not shown
            // unless a client proceeds through the handler.
            super.onReceivedSslError(view, handler, error);
        }
    }
}
