/*
 * Drives a CustomWebView's load state and error page from WebView callbacks, and hands links that
 * are not web or ftp links to other apps. A shared error flag ties the callbacks together:
 * onPageStarted clears it, either onReceivedError overload sets it, and onPageFinished reads it to
 * choose between hiding and showing the error page. onPageStarted also blocks network images, and
 * onPageFinished unblocks them once the document has loaded.
 */
package app.jsbridge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.device.DeviceIdentity;
import app.text.Logger;
import shared.util.ShareParams;
import core.basic.lib.web.view.bridge.WebClientProxy;

import com.brinelin.clipstatusvideo.web.custom.webview.CustomWebView;

import java.net.URISyntaxException;

public class BridgeWebViewClient extends WebClientProxy {
    public final CustomWebView webView;
    public BridgeWebViewClient(CustomWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug("onPageFinished--url=",url);
        webView.setPageLoaded(true);
        // The error page is hidden only when the device is connected, the URL is not the WebView's
        // built-in error document, and no error was received for the page; every other case
        // shows it.
        if (DeviceIdentity.isConnected(webView.getContext()) && !"data:text/html,chromewebdata".equalsIgnoreCase(url)
                && !CustomWebView.isErrorOccurred(webView)) {
            webView.scheduleErrorHide();
        } else {
            webView.showErrorPage();
        }
        // This runs on both branches above, so images blocked in onPageStarted are allowed again
        // even when the error page is shown.
        view.getSettings().setBlockNetworkImage(false);
        super.onPageFinished(view, url);
        CustomWebView.reset(webView);
        CustomWebView.flushPendingCalls(webView);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        webView.setPageLoaded(false);
        // Clearing the flag here keeps an error from the previous load from marking this page as
        // failed when onPageFinished reads it.
        CustomWebView.setErrorOccurred(webView,false);
        super.onPageStarted(view, url, favicon);
        Logger.debug("onPageStarted--url=",url);
        view.getSettings().setBlockNetworkImage(true);
        webView.scheduleErrorHide();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Unlike the request-based overload, this one sets the flag for any failure, then clears
        // the content and shows the error page at once instead of waiting for onPageFinished.
        CustomWebView.setErrorOccurred(webView,true);
        super.onReceivedError(view, errorCode, description, failingUrl);
        CustomWebView.clearPageContent(webView);
        webView.showErrorPage();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = false;
        String scheme = url.toLowerCase();
        // Links that are not web or ftp links are handed to other apps.
        if (!scheme.startsWith("http://")
                && !scheme.startsWith("https://")
                && !scheme.startsWith("ftp://")) {
            try {
                // On API 22 and up, android-app: links are parsed as well as intent: links; older
                // versions accept only the intent scheme.
                Intent intent = Intent.parseUri(url, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                        ? Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME
                        : Intent.URI_INTENT_SCHEME);
                // Browsable category and cleared component and selector limit the target to apps
                // that accept browsable links, not a component named in the link.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                webView.getContext().startActivity(intent);
                // The link is recorded only after startActivity returns without throwing.
                ShareParams.record(url);
                handled = true;
            } catch (URISyntaxException e) {
                // A malformed link leaves handled false, so the decision falls through to super.
                Logger.newBuilder("URISyntaxException: ").append(e.getLocalizedMessage()).toString();
            } catch (ActivityNotFoundException e) {
                Logger.newBuilder("ActivityNotFoundException: ").append(e.getLocalizedMessage()).toString();
                // When no app can open the link, it still counts as handled, so it is not passed
                // on to super.
                handled = true;
            }
        }
        return handled ? true : super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failures of subresources such as images or scripts are ignored, so only a failed main
        // document makes onPageFinished show the error page.
        if (request.isForMainFrame()) {
            CustomWebView.setErrorOccurred(webView,true);
        }
        super.onReceivedError(view, request, error);
    }
}
