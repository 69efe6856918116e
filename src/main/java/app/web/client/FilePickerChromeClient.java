/*
 * Web chrome client for the custom web activity: it copies page titles into its title bar and
 * answers web file inputs with the photo picker.
 */
package app.web.client;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.extras.ShareHelper;

import com.brinelin.clipstatusvideo.web.custom.CustomWebViewActivity;

public class FilePickerChromeClient extends WebChromeClient {

    public final CustomWebViewActivity activity;

    public FilePickerChromeClient(CustomWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Titles that ShareHelper rejects, or a usable title passed in the intent, leave the title
        // bar unchanged.
        if (!ShareHelper.isInvalidValue(title)
                && ShareHelper.isInvalidValue(activity.getIntent().getStringExtra("title"))) {
            activity.titleBar.setTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // The callback is parked on the activity. Returning true tells WebView the app now owns it
        // and must answer it, so the picker result has to reach this stored callback.
        CustomWebViewActivity.setFilePathCallback(activity, filePathCallback);
        activity.getTakePhoto().pickPhoto();
        return true;
    }
}
