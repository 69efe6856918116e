/*
 * Hosts a web page under a title bar, lets the page's JS bridge decide on back presses, and hands
 * photos from the take-photo flow back to the page's file chooser. initViews inflates the layout
 * and then calls initData, which reads the "is_immersion", "from" and "title" extras to set up the
 * bar. initData also installs fullscreenChromeClient with a FilePickerChromeClient delegate. The
 * cancel, fail and success callbacks each answer whichever chooser callback is pending, preferring
 * filePathCallback, and then null it so it is answered once. createIntent writes the same extra
 * keys that initData reads.
 */
package com.brinelin.clipstatusvideo.web.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.extras.ShareHelper;
import app.share.ShareManager;
import app.web.client.FilePickerChromeClient;
import app.web.client.WebViewActivity;

import com.max.game.online.R;
import com.xl.basic.xlui.widget.NavigationTitleBar;

import org.devio.takephoto.model.TExceptionType;
import org.devio.takephoto.model.TResult;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomWebViewActivity extends WebViewActivity {

    /**
     * Pending single-file chooser callback. It is used only when filePathCallback is null, and
     * null means nothing is waiting.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-file chooser callback. It is cleared after one delivery, so a second take
     * result finds nothing to answer.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * Stores the file chooser callback on the given activity and returns it.
     */
    public static ValueCallback<Uri[]> setFilePathCallback(CustomWebViewActivity activity, ValueCallback<Uri[]> callback) {
        activity.filePathCallback = callback;
        return callback;
    }

    @Override
    public void initViews() {
        // The layout must be set before the findViewById calls below, and webView must be assigned
        // before initData, which uses it.
        setContentView(R.layout.activity_custom_web_view);
        webView = findViewById(R.id.webview);
        customViewContainer = findViewById(R.id.video_fullscreen_container);
        initData();
    }

    public void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public NavigationTitleBar titleBar;
    public String pageFrom;

    public void initData() {
        titleBar = findViewById(R.id.nav_bar);
        // The on-screen arrow passes type 2 and the hardware back key passes 1, so the page can
        // tell them apart. If the bridge takes the press, finish is skipped.
        titleBar.setOnBackClick(v -> {
            if (interceptBackPress(2)) {
                return;
            }
            finish();
        });

        Intent intent = getIntent();
        // With no intent the method returns early, so fullscreenChromeClient is never installed
        // and the bar keeps its layout defaults.
        if (null == intent) {
            return;
        }
        boolean isImmersion = intent.getBooleanExtra("is_immersion", false);
        pageFrom = intent.getStringExtra("from");
        webView.setFrom(pageFrom);
        if (isImmersion) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }
        String title = intent.getStringExtra("title");
        // Full-screen video goes to customViewContainer; the page's other chrome events go on to a delegate.
        webView.setSupportFullScreenVideo(true);
        webView.setWebChromeClient(fullscreenChromeClient);

        if (!ShareHelper.isInvalidValue(title)) {
            titleBar.setTitle(title);
        }
        // The file-picker chrome client also fills the title bar with the page title, but only when
        // no usable title was passed in.
        fullscreenChromeClient.delegate = new FilePickerChromeClient(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 256 is forwarded to ShareManager, and every other code goes only to
        // the superclass.
        if (requestCode == 256) {
            ShareManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (interceptBackPress(1)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onTakeCancel() {
        // Passing null releases the page's chooser so it can open again. The null also tells the
        // page that nothing was picked.
        if (null != filePathCallback) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        } else if (null != uploadMessage) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    @Override
    public void onTakeFail(TResult result, TExceptionType type) {
        super.onTakeFail(result, type);
        if (null != filePathCallback) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        } else if (null != uploadMessage) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    @Override
    public void onTakeSuccess(TResult result) {
        if (null != filePathCallback) {
            // The multi-file callback takes an array, so the single image Uri is wrapped in a
            // one-element array.
            filePathCallback.onReceiveValue(new Uri[]{result.getImage().getUri()});
            filePathCallback = null;
        } else if (null != uploadMessage) {
            uploadMessage.onReceiveValue(result.getImage().getUri());
            uploadMessage = null;
        }
    }

    @Override
    public void onPageStarting(WebView webView, String url, Bitmap bitmap, boolean isShowStatusBar, boolean isShowNavTitle, boolean isShowSystemUi) {
        // These flags only hide things. A true value never shows again what an earlier page hid.
        if (!isShowStatusBar) {
            titleBar.hideStatusBar();
        }
        if (!isShowNavTitle) {
            titleBar.getTitleTextView().setVisibility(View.GONE);
        }
        if (!isShowSystemUi) {
            hideSystemUi();
        }
    }

    /**
     * Sends {"backPressType":type} to the bridge and returns the bridge's immediate answer. The
     * later callback runs WebViewActivity's onBackPressed when the page declines. Calling super
     * there skips this class's override, which would otherwise ask the page again. With no bridge
     * it returns false, so the caller does its default step.
     */
    public final boolean interceptBackPress(int type) {
        if (webView != null && webView.getJsBridge() != null) {
            ValueCallback<Boolean> valueCallback = canIntercept -> {
                if (!canIntercept) {
                    CustomWebViewActivity.super.onBackPressed();
                }
            };
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("backPressType", type);
            } catch (JSONException e) {
            }
            return webView.getJsBridge().invokeHandler(jsonObject.toString(), valueCallback);
        }
        return false;
    }

    public static Intent createIntent(
            final Context context,
            final String from,
            final String url,
            final String title,
            final boolean isImmersive,
            Class<? extends WebViewActivity> clazz) {
        final Intent intent = new Intent(context, clazz);
        intent.putExtra("from", from);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("is_immersion", isImmersive);
        // A start from a non-Activity context such as the application context needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
