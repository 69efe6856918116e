/*
 * WebChromeClient for BrowserActivity. It copies received titles and URLs into the activity's page
 * info and forwards title and progress events to the activity's page listener group. It routes
 * fullscreen video to the video controller in landscape, goes back to portrait when the video is
 * hidden, and answers file chooser requests with the photo picker.
 */
package browser.client;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.text.Logger;

import com.brinelin.clipstatusvideo.web.browser.BrowserActivity;

public class BrowserChromeClient extends WebChromeClient {
    public final BrowserActivity activity;

    public BrowserChromeClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        String url = view.getUrl();

        // Page info may be null; then the title is not stored, but listeners still receive it.
        if (BrowserActivity.getPageInfo(activity) != null) {
            BrowserActivity.getPageInfo(activity).title = title;
            BrowserActivity.getPageInfo(activity).url = url;
            BrowserActivity.updateNavTitle(activity);
        }
        Logger.concat("onReceivedTitle : ", url);
        BrowserActivity.getPageListenerGroup(activity).dispatchTitleReceived(view, title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        if (BrowserActivity.getVideoController(activity) != null) {
            BrowserActivity.getVideoController(activity).showVideoContainer(activity);
            BrowserActivity.getVideoController(activity).showFullscreenView(view, customViewCallback);
            // Landscape is set only when a video controller exists; without one the custom view is
            // not shown at all.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback customViewCallback) {
        // The requested orientation is only logged; landscape is used whatever it is.
        Logger.concatInt("WebView - onShowCustomView: ", requestedOrientation);
        if (BrowserActivity.getVideoController(activity) != null) {
            BrowserActivity.getVideoController(activity).showVideoContainer(activity);
            BrowserActivity.getVideoController(activity).showFullscreenView(view, customViewCallback);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The callback is kept on the activity; returning true tells WebView that this client will
        // answer through filePathCallback.
        BrowserActivity.setFilePathCallback(activity, filePathCallback);

        activity.getTakePhoto().pickPhoto();

        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);

        BrowserActivity.getPageListenerGroup(activity).dispatchProgressChanged(webView, progress);
    }

    @Override
    public void onHideCustomView() {
        if (BrowserActivity.getVideoController(activity) != null) {
            BrowserActivity.getVideoController(activity).hideVideoContainer(activity);
            // Portrait is restored only when a video controller exists, matching the show path.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
