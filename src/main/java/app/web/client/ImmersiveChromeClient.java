/*
 * Chrome client for the immersive web activity that handles fullscreen page views and titles.
 * Entering fullscreen puts the page's view into the activity's fullscreen container in landscape
 * and hides the title bar. Leaving fullscreen clears the container, returns to portrait and shows
 * the title bar again. Here super runs first, and only the two-argument show overlays a back
 * button. Titles go to ImmersiveWebViewActivity.updateTitle.
 */
package app.web.client;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import common.util.CryptoUtils;

import com.brinelin.clipstatusvideo.web.custom.ImmersiveWebViewActivity;
import com.max.game.online.R;

public class ImmersiveChromeClient extends WebChromeClient {

    public final ImmersiveWebViewActivity activity;

    public ImmersiveChromeClient(ImmersiveWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Returned as the poster WebView draws for videos without one of their own, taken from the
        // app's drawable resources.
        return BitmapFactory.decodeResource(activity.getResources(), R.drawable.webview_video_poster_empty);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        if (ImmersiveWebViewActivity.getFullscreenContainer(activity) != null) {
            ImmersiveWebViewActivity.getFullscreenContainer(activity).removeAllViews();
            ImmersiveWebViewActivity.getFullscreenContainer(activity).setVisibility(View.GONE);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Runs even without a container, so the title bar comes back whenever fullscreen ends.
        activity.titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        ImmersiveWebViewActivity.updateTitle(activity, view, title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);

        if (ImmersiveWebViewActivity.getFullscreenContainer(activity) != null) {

            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            ImmersiveWebViewActivity.getFullscreenContainer(activity).addView(view);

            ImageView back = new ImageView(activity);
            // If handleBackPress with 2 returns true, it has dealt with the press; otherwise the
            // activity closes.
            back.setOnClickListener(v -> {
                if (ImmersiveWebViewActivity.handleBackPress(activity, 2)) {
                    return;
                }
                activity.finish();
            });
            back.setImageResource(R.drawable.nav_back);
            back.setScaleType(ImageView.ScaleType.CENTER);
            int w = CryptoUtils.dp(36.0F);
            int h = CryptoUtils.dp(50.0F);
            // Added after the page view, so it is drawn over it, sized 36 by 50 as passed through
            // CryptoUtils.dp.
            ImmersiveWebViewActivity.getFullscreenContainer(activity).addView(back, w, h);

            ImmersiveWebViewActivity.getFullscreenContainer(activity).setVisibility(View.VISIBLE);
        }

        activity.titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        super.onShowCustomView(view, requestedOrientation, callback);
        if (ImmersiveWebViewActivity.getFullscreenContainer(activity) != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ImmersiveWebViewActivity.getFullscreenContainer(activity).addView(view);
            ImmersiveWebViewActivity.getFullscreenContainer(activity).setVisibility(View.VISIBLE);
        }

        activity.titleBar.setVisibility(View.GONE);
    }
}
