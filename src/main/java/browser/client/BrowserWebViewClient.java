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

    /**
     * With a null handler no dialog is shown; otherwise the user's button choice decides between
     * proceed and cancel.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (handler != null) {
            // A failure while building or showing the dialog cancels the load, as does dismissing
            // the dialog without a button.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                int primaryError = error.getPrimaryError();

                String message = "";

                // Cases are SslError primary error codes 0 to 4; any other code gets the generic
                // text.
                switch (primaryError) {
                    case 0:
                        message = "The certificate is not yet valid.";
                        break;
                    case 1:
                        message = "The certificate has expired.";
                        break;
                    case 2:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case 3:
                        message = "The certificate authority is not trusted.";
                        break;
                    case 4:
                        message = "The date of the certificate is invalid";
                        break;
                    default:
                        message = "A generic error occurred";
                        break;
                }
                message += " Do you want to continue anyway?";

                builder.setTitle("SSL Certificate Error");
                builder.setMessage(message);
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
        String originalUrl = view.getOriginalUrl();
        String url1 = view.getUrl();
        Logger.builder("WebView - onPageFinished: ", url)
                .append(String.format(" Original(%s) Url(%s)", originalUrl, url1)).toString();

        // The false flag marks this record as a finish, against the true passed from
        // onPageStarted.
        BrowserActivity.recordCurrentUrl(activity, url, false);
        BrowserActivity.updateNavTitle(activity);

        // The ready flag is set on every start and cleared here, so reportPageShow runs once per
        // load even if finish fires again.
        if (BrowserActivity.isReady(activity)) {
            BrowserActivity.setReady(activity, false);
            BrowserActivity.reportPageShow(activity, url);
        }

        BrowserActivity.getPageListenerGroup(activity).dispatchPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        String originalUrl = view.getOriginalUrl();
        String url1 = view.getUrl();
        Logger.builder("WebView - onPageStarted: ", url)
                .append(String.format(" Original(%s) Url(%s)", originalUrl, url1)).toString();

        BrowserActivity.setReady(activity, true);
        BrowserActivity.recordCurrentUrl(activity, url, true);
        BrowserActivity.updateNavTitle(activity);

        BrowserActivity.getPageListenerGroup(activity).dispatchPageStarted(view, url, bitmap);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.concat("WebView - shouldOverrideUrlLoading: ", url);

        // True tells the WebView not to load this URL itself.
        boolean gone = false;
        String lowerCaseUrl = url.toLowerCase();

        // Schemes other than http, https and ftp are handed to an external app
        if (!lowerCaseUrl.startsWith("http://") && !lowerCaseUrl.startsWith("https://") && !lowerCaseUrl.startsWith("ftp://")) {
            try {
                // Flag 1 is Intent.URI_INTENT_SCHEME; from API 22 flag 2, URI_ANDROID_APP_SCHEME,
                // is added to make 3, so android-app links parse too.
                int flags = 1;
                if (android.os.Build.VERSION.SDK_INT >= 22) {
                    flags += 2; // Build.VERSION_CODES.LOLLIPOP_MR1 (API version 22)
                }

                Intent intent;
                intent = Intent.parseUri(url, flags);

                // Set once parsing succeeds, so even with no app to open it the WebView stays off
                // this URL.
                gone = true;

                // Browsable category and cleared component and selector limit the target to apps
                // that accept browsable links.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivity(intent);
                UrlUtils.handleExternalUrl(url);
            } catch (URISyntaxException e) {
                // An unparsable URL leaves gone false, so the default handling decides.
                Logger.builder("URISyntaxException: ").append(e.getLocalizedMessage()).toString();
            } catch (ActivityNotFoundException e) {
                gone = true;
                Logger.builder("ActivityNotFoundException: ").append(e.getLocalizedMessage()).toString();
            }
        }

        return (gone || super.shouldOverrideUrlLoading(view, url));
    }

}
