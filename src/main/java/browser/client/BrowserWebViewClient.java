/*
 * WebViewClient for BrowserActivity that tracks navigation and sends non-web schemes out of the
 * WebView. Page starts and finishes record the current URL, refresh the nav title and reach the
 * activity's page listener group. A ready flag set at each start and cleared by the next finish
 * makes the page-show report run at most once per start. SSL errors open a dialog that lets the
 * user proceed or cancel. URLs that are not http, https or ftp are parsed as intents and launched
 * as browsable external activities.
 */
package browser.client;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.url.UrlUtils;

import app.text.Logger;

import com.brinelin.clipstatusvideo.web.browser.BrowserActivity;

import java.net.URISyntaxException;

public class BrowserWebViewClient extends WebViewClient {

    public final BrowserActivity activity;

    public BrowserWebViewClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // With no handler there is nothing to answer, so no dialog is shown.
        if (handler != null) {
            // A failure while building or showing the dialog cancels the load, as does dismissing
            // the dialog without a button.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                int primaryError = error.getPrimaryError();

                String message = "";

                // Cases are the SslError primary error codes; any other code gets the generic
                // text.
                switch (primaryError) {
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_DATE_INVALID:
                        message = "The date of the certificate is invalid";
                        break;
                    default:
                        message = "A generic error occurred";
                        break;
                }
                // e.g. an expired certificate yields "The certificate has expired. Do you want to
                // continue anyway?"
                message += " Do you want to continue anyway?";

                builder.setTitle("SSL Certificate Error");
                builder.setMessage(message);
                // proceed lets the load continue despite the certificate error.
                builder.setPositiveButton("continue", (dialog, which) -> handler.proceed());
                builder.setNegativeButton("cancel", (dialog, which) -> handler.cancel());
                builder.setOnCancelListener(dialog -> handler.cancel());

                final AlertDialog dialog = builder.create();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                handler.cancel();
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Original and current URLs are logged beside the reported url for comparison.
        String originalUrl = view.getOriginalUrl();
        String currentUrl = view.getUrl();
        Logger.builder("WebView - onPageFinished: ", url)
                .append(String.format(" Original(%s) Url(%s)", originalUrl, currentUrl)).toString();

        BrowserActivity.recordCurrentUrl(activity, url, false);
        BrowserActivity.updateNavTitle(activity);

        // The flag is cleared before reporting, so a second finish without a new start sends no
        // second page-show report.
        if (BrowserActivity.isReady(activity)) {
            BrowserActivity.setReady(activity, false);
            BrowserActivity.reportPageShow(activity, url);
        }

        BrowserActivity.getPageListenerGroup(activity).dispatchPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        String originalUrl = view.getOriginalUrl();
        String currentUrl = view.getUrl();
        Logger.builder("WebView - onPageStarted: ", url)
                .append(String.format(" Original(%s) Url(%s)", originalUrl, currentUrl)).toString();

        // Each start re-arms the page-show report that the next onPageFinished sends.
        BrowserActivity.setReady(activity, true);
        BrowserActivity.recordCurrentUrl(activity, url, true);
        BrowserActivity.updateNavTitle(activity);

        BrowserActivity.getPageListenerGroup(activity).dispatchPageStarted(view, url, bitmap);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.concat("WebView - shouldOverrideUrlLoading: ", url);

        boolean handled = false;
        String lowerCaseUrl = url.toLowerCase();

        // Schemes other than http, https and ftp are handed to an external app
        if (!lowerCaseUrl.startsWith("http://") && !lowerCaseUrl.startsWith("https://") && !lowerCaseUrl.startsWith("ftp://")) {
            try {
                // From API 22 URI_ANDROID_APP_SCHEME is added to URI_INTENT_SCHEME, so android-app
                // links parse too.
                int flags = Intent.URI_INTENT_SCHEME;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    flags += Intent.URI_ANDROID_APP_SCHEME;
                }

                Intent intent;
                intent = Intent.parseUri(url, flags);

                // Once the URL parses it counts as handled, whether or not an app can open it.
                handled = true;

                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing component and selector and adding CATEGORY_BROWSABLE limits the launch
                // to activities that accept browsable intents, not a target named by the page.
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivity(intent);
                UrlUtils.handleExternalUrl(url);
            } catch (URISyntaxException e) {
                // An unparsable URL leaves handled false, so the default handling decides.
                Logger.builder("URISyntaxException: ").append(e.getLocalizedMessage()).toString();
            } catch (ActivityNotFoundException e) {
                // With no app for the scheme the URL is still consumed rather than loaded in the
                // WebView.
                handled = true;
                Logger.builder("ActivityNotFoundException: ").append(e.getLocalizedMessage()).toString();
            }
        }

        // For http, https and ftp handled stays false and the base class decides; its default
        // returns false, so the WebView loads them.
        return (handled || super.shouldOverrideUrlLoading(view, url));
    }

}
