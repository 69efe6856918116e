/*
 * Shows a page's fullscreen view, such as video, inside the activity's customViewContainer in
 * landscape, and takes it back out in portrait when the page leaves fullscreen. Both show
 * overloads do the same layout work, and each callback does its own work first and then hands on
 * to DelegateChromeClient.
 */
package app.web.client;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebChromeClient;

import core.basic.lib.web.view.bridge.DelegateChromeClient;

public class FullscreenChromeClient extends DelegateChromeClient {

    public final WebViewActivity activity;

    public FullscreenChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHideCustomView() {
        // With no container assigned, orientation and layout stay as they are and only the super
        // call runs.
        if (WebViewActivity.getCustomViewContainer(activity) != null) {
            WebViewActivity.getCustomViewContainer(activity).removeAllViews();
            WebViewActivity.getCustomViewContainer(activity).setVisibility(View.GONE);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onHideCustomView();
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (WebViewActivity.getCustomViewContainer(activity) != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            WebViewActivity.getCustomViewContainer(activity).addView(view);
            WebViewActivity.getCustomViewContainer(activity).setVisibility(View.VISIBLE);
        }
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        if (WebViewActivity.getCustomViewContainer(activity) != null) {
            // The requestedOrientation from the page is not used here; landscape is set whatever
            // the page asked for.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            WebViewActivity.getCustomViewContainer(activity).addView(view);
            WebViewActivity.getCustomViewContainer(activity).setVisibility(View.VISIBLE);
        }
        super.onShowCustomView(view, requestedOrientation, callback);
    }
}
