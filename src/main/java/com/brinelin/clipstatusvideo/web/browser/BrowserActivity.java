/*
 * Runs an in-app browser screen. It reads the target text, a source tag and display flags from the
 * launching Intent, attaches chrome, web and download clients built with this activity to a
 * BrowserWebView, and loads either the normalized URL or a search URL for the text. Static
 * accessors expose the page info, listener group, nav bar updates, ready flag and file-chooser
 * callback to other classes, so these public fields act as state shared with those classes. Photo
 * results from TakePhotoActivity answer whichever web file-chooser callback is pending. Lifecycle
 * overrides pause, resume and release the web view, and back or finish can open the main screen.
 */
package com.brinelin.clipstatusvideo.web.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import app.sink.StatEvent;
import app.extras.ShareHelper;
import app.url.UrlUtils;
import browser.client.BrowserChromeClient;
import browser.client.BrowserDownloadListener;
import browser.client.BrowserWebViewClient;
import browser.client.CloseClickListener;
import browser.client.NavBar;
import browser.client.NavButtonListener;
import browser.client.PageInfo;
import browser.client.PageListenerGroup;
import browser.client.ViewListener;
import core.clip.app.web.report.BrowserReport;
import app.text.Logger;

import com.brinelin.clipstatusvideo.main.MainActivity;
import com.brinelin.clipstatusvideo.web.browser.webview.BrowserWebView;
import com.max.game.online.R;

import org.devio.takephoto.app.TakePhotoActivity;
import org.devio.takephoto.model.TExceptionType;
import org.devio.takephoto.model.TResult;

public class BrowserActivity extends TakePhotoActivity implements ViewListener {

    public static final String TAG = BrowserActivity.class.getSimpleName();

    /**
     * Raw text from the "url" extra, either an address or search words; it is only read in
     * onCreate.
     */
    public String url;
    /**
     * Starts true and is read or changed here only through isReady and setReady.
     */
    public boolean ready = true;
    /**
     * Source tag from the Intent; the value "first_access" makes a final back press open the main
     * screen.
     */
    public String from;
    /**
     * Replaced by a fresh PageInfo whenever loadUrl or a forced setCurrentUrl sees a different
     * URL, so data kept for the old page does not carry over.
     */
    public PageInfo pageInfo = new PageInfo();
    public final PageListenerGroup pageListeners = new PageListenerGroup();
    /**
     * Both source fields start equal to from; reportPageShow shifts current into previous and then
     * sets current to "browser".
     */
    @Nullable
    public String previousFrom;
    @Nullable
    public String currentFrom;

    /**
     * When true, the status bar placeholder and nav bar are hidden in onCreate.
     */
    public boolean isImmersion;
    /**
     * When true, finish opens the main screen before closing this one.
     */
    public boolean backToHomePage;

    public NavBar navBar;
    public View statusBarPlaceholder;

    public BrowserWebView webView;

    /**
     * Pending WebView file-chooser callbacks; the onTake* handlers answer the array form first,
     * else the single-Uri form, and then clear it so each is answered once.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public ValueCallback<Uri> uploadMessage;

    /**
     * These clients are built when the activity object is constructed, before onCreate creates any
     * views, and are attached to the web view in onCreate.
     */
    public DownloadListener downloadListener = new BrowserDownloadListener(this);

    /**
     * Registered as a lifecycle observer in onCreate so its ON_DESTROY handler can notify a
     * pending fullscreen callback.
     */
    public WebVideoController videoController = new WebVideoController();
    public WebChromeClient chromeClient = new BrowserChromeClient(this);
    public WebViewClient webClient = new BrowserWebViewClient(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        from = intent.getStringExtra("from");
        isImmersion = intent.getBooleanExtra("is_immersion", false);
        backToHomePage = intent.getBooleanExtra("is_back_to_home_page", false);

        // The first page_show report therefore carries the launch source as pagefrom.
        currentFrom = previousFrom = from;

        setContentView(R.layout.activity_browser);

        findViewById(R.id.nav_back).setOnClickListener(new CloseClickListener(this));

        statusBarPlaceholder = findViewById(R.id.status_bar_placeholder);

        // NavBar wraps the bar view, which may be null, so each visibility change below checks it.
        navBar = new NavBar(findViewById(R.id.browser_nav_bar));
        if (isImmersion) {
            statusBarPlaceholder.setVisibility(View.GONE);
            if (navBar.view != null) {
                navBar.view.setVisibility(View.GONE);
            }
        } else {
            statusBarPlaceholder.setVisibility(View.VISIBLE);
            if (navBar.view != null) {
                navBar.view.setVisibility(View.VISIBLE);
            }
        }
        navBar.listener = new NavButtonListener(this);

        webView = findViewById(R.id.browser_webview);
        // Switches the view's chrome wrapper to the fullscreen type, so custom-view show and hide
        // calls reach chromeClient and from there the video controller.
        webView.setSupportFullScreenVideo(true);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webClient);
        webView.setDownloadListener(downloadListener);
        webView.setTranscoderEnabled(true);
        // These run after the view's onFinishInflate turned zoom off, so pinch zoom ends up
        // enabled with the on-screen buttons hidden.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // The container must be set before a fullscreen video arrives; otherwise the controller
        // keeps the callback but shows nothing.
        videoController.setContainer(findViewById(R.id.video_fullscreen_container));
        getLifecycle().addObserver(videoController);

        // 输入是网址则直接打开，否则按关键词搜索
        String input = url;
        Logger.debug("loadUrlOrSearch: ", input);
        if (!TextUtils.isEmpty(input) && (UrlUtils.isUrl(input) || input.startsWith("file:///"))) {
            loadUrl(UrlUtils.normalizeUrl(input));
        } else {
            loadUrl(UrlUtils.buildGoogleSearchUrl(input));
        }

        Logger.newBuilder("onCreate: ").append(hashCode()).toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (navBar != null) {
            navBar.show();
        }
        if (webView != null) {
            webView.resumeWebView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseWebView();
        }
    }

    @Override
    public void onDestroy() {
        Logger.newBuilder("onDestroy: ").append(hashCode()).toString();
        if (webView != null) {
            webView.release();
        }
        if (navBar != null) {
            navBar.hide();
        }
        pageListeners.listeners.clear();
        getLifecycle().removeObserver(videoController);
        super.onDestroy();
    }

    /**
     * Web history is used first: a back press with history only steps the page back.
     */
    @Override
    public void onBackPressed() {
        boolean consumed = false;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            consumed = true;
        }
        if (consumed) {
            return;
        }
        // Without history, a "first_access" launch opens the main screen before the default
        // handling, which normally finishes the activity.
        if ("first_access".equals(from)) {
            returnToMain();
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // The main screen is started before finishing, so it is already open when this activity
        // closes.
        if (backToHomePage) {
            returnToMain();
        }
        super.finish();
    }

    @Override
    public void onTakeSuccess(TResult result) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(new Uri[]{result.getImage().getUri()});
            filePathCallback = null;
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result.getImage().getUri());
            uploadMessage = null;
        }
    }

    @Override
    public void onTakeFail(TResult result, TExceptionType type) {
        super.onTakeFail(result, type);
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    @Override
    public void onTakeCancel() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    public final void returnToMain() {
        MainActivity.startHome(this);
    }

    public static void recordCurrentUrl(BrowserActivity activity, String url, boolean force) {
        activity.setCurrentUrl(url, force);
    }

    public final void setCurrentUrl(@NonNull String url, boolean force) {
        if (force) {
            if (pageInfo == null) {
                pageInfo = new PageInfo(url);
            } else if (!url.equals(pageInfo.url)) {
                pageInfo = new PageInfo(url);
            }
        } else {
            if (TextUtils.isEmpty(url) || url.startsWith("data:")) {
                return;
            }
            if (pageInfo == null) {
                pageInfo = new PageInfo(url);
            }
        }
        pageInfo.url = url;
    }

    /**
     * Empty or null input loads nothing. The same URL keeps the current PageInfo, and a different
     * one starts a fresh PageInfo before the load. webView must already be set by onCreate.
     */
    public final void loadUrl(String url) {
        Logger.debug("loadUrl: ", url);

        if (!TextUtils.isEmpty(url)) {
            if (pageInfo == null) {
                pageInfo = new PageInfo(url);
            } else if (!url.equals(pageInfo.url)) {
                pageInfo = new PageInfo(url);
            }
            webView.loadUrlOrScript(url);
        }
    }

    public static PageListenerGroup getPageListenerGroup(BrowserActivity activity) {
        return activity.pageListeners;
    }

    public static PageInfo getPageInfo(BrowserActivity activity) {
        return activity.pageInfo;
    }

    public static void backToMain(BrowserActivity activity) {
        activity.returnToMain();
    }

    public static BrowserWebView getWebView(BrowserActivity activity) {
        return activity.webView;
    }

    /**
     * Both states are read from the web view's history at call time; nothing changes if the nav
     * bar or web view is missing.
     */
    public static void refreshNavButtons(BrowserActivity activity) {
        NavBar navBar = activity.navBar;
        if (navBar != null) {
            BrowserWebView view = activity.webView;
            if (view != null) {
                navBar.update(view.canGoForward(), activity.webView.canGoBack());
            }
        }
    }

    /**
     * The title is shown first, then the URL, and an empty string if both are null. The search
     * field is left alone while it has focus, so text the user is typing is not overwritten.
     */
    public static void updateNavTitle(BrowserActivity activity) {
        NavBar navBar = activity.navBar;
        if (navBar != null) {
            navBar.pageInfo = activity.pageInfo;
            // 优先显示标题，没有标题时显示网址
            String text = navBar.pageInfo.title;
            if (TextUtils.isEmpty(text)) {
                text = navBar.pageInfo.url;
            }
            if (text == null) {
                text = "";
            }
            if (!navBar.searchText.hasFocus()) {
                navBar.searchText.setText(text);
            }
        }
    }

    public static WebVideoController getVideoController(BrowserActivity activity) {
        return activity.videoController;
    }

    public static boolean isReady(BrowserActivity activity) {
        return activity.ready;
    }

    public static String getFrom(BrowserActivity activity) {
        return activity.from;
    }

    /**
     * Raw types let any callback through; it is stored for the onTake* handlers to answer.
     */
    public static ValueCallback setFilePathCallback(BrowserActivity activity, ValueCallback callback) {
        activity.filePathCallback = callback;
        return callback;
    }

    public static boolean setReady(BrowserActivity activity, boolean ready) {
        activity.ready = ready;
        return ready;
    }

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. This path never
     * sets is_back_to_home_page, so it reads as false.
     */
    public static void startBrowser(Context context, String url, String from, boolean isImmersion) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("is_immersion", isImmersion);
        context.startActivity(intent);
    }

    /**
     * Example: launched with from "push", the first report sends pagefrom "push" and then
     * currentFrom becomes "browser", so every later report sends "browser". The domain is taken
     * from the URL by UrlUtils.
     */
    public static void reportPageShow(BrowserActivity activity, String url) {
        activity.previousFrom = activity.currentFrom;
        String pageFrom = activity.previousFrom;
        StatEvent event = ShareHelper.newStatEvent(BrowserReport.eventId, "page_show");
        event.putString("pagefrom", pageFrom);
        event.putString("pageurl", url);
        event.putString("pagedomain", UrlUtils.getDomain(url));
        ShareHelper.sendRequest(event);
        activity.currentFrom = "browser";
    }
}
