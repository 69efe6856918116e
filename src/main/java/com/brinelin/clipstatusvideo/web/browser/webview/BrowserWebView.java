/*
 * Extends BridgeWebView by configuring the inner webView from its layout in onFinishInflate and
 * installing its own chrome and web client wrappers on it. Clients passed to the setters become
 * the wrappers' delegates, so callers still get events while this class drives the progress bar,
 * progress listeners and error view. The handler uses message 2: scheduleErrorHide posts it after
 * 500 ms, and showErrorView and scheduleErrorHide cancel pending copies. release stops progress
 * work, blanks the page, closes the JS bridge and destroys the inner view.
 */
package com.brinelin.clipstatusvideo.web.browser.webview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.device.DeviceIdentity;
import core.basic.lib.web.view.bridge.AgentInfo;
import app.webbridge.jsapi.BridgeWebView;
import core.basic.lib.web.view.bridge.DelegateChromeClient;
import core.basic.lib.web.view.bridge.WebClientProxy;
import app.navigation.LinkHandler;
import app.task.timer.FakeProgressTask;
import app.task.timer.FocusTouchListener;
import app.task.timer.JsBridge;
import app.task.timer.ProgressController;
import app.task.timer.RefreshClickListener;
import app.task.timer.WebViewClientAdapter;
import app.task.timer.WebViewHandler;
import app.jsbridge.UserDataStore;
import app.text.Logger;

import com.max.game.online.R;
import com.xl.basic.xlui.widget.ErrorBlankView;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

public class BrowserWebView extends BridgeWebView {
    public static final String TAG = "BrowserWebView";

    /**
     * Cleared at the start of each loadUrlOrScript and set by markError.
     */
    public boolean errorOccurred = false;

    @Nullable
    public ErrorBlankView errorView;
    /**
     * Attached to the error view's action button in both error layouts.
     */
    public View.OnClickListener retryListener = new RefreshClickListener(this);

    @Nullable
    public ProgressBar progressBar;

    public boolean loading = false;

    public final UserDataStore userDataStore = new UserDataStore();

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the view.
     */
    public Handler.Callback messageCallback = new WebViewHandler(this);
    public Handler handler = new Handler(messageCallback);

    public JsBridge jsBridge;

    /**
     * This wrapper is the client actually installed on the inner view; setSupportFullScreenVideo
     * may swap it for a fullscreen subclass that keeps the same delegate.
     */
    public DelegateChromeClient chromeClient = new BaseChromeClient();
    public WebClientProxy clientProxy = new WebViewClientAdapter(this);

    /**
     * Created in onFinishInflate or setProgressBar, and later calls only repoint its progressBar.
     */
    public ProgressController progressController;

    public BrowserWebView(Context context) {
        super(context);
    }

    public BrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BrowserWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain these ids; the inner webView is used right away without a null
        // check.
        errorView = findViewById(R.id.webview_error_view);
        progressBar = findViewById(R.id.webview_progress_bar);
        webView = findViewById(R.id.webview);
        webView.setOnTouchListener(new FocusTouchListener(this));
        if (progressController == null) {
            progressController = new ProgressController(progressBar);
        } else {
            progressController.progressBar = progressBar;
        }

        // Remote debugging of page content is turned on only in debuggable builds.
        boolean isDebug = (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (isDebug) {
            WebView.setWebContentsDebuggingEnabled(isDebug);
        }
        // The layout preview stops here, before any cookie or settings work.
        if (isInEditMode()) {
            return;
        }

            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().setAcceptCookie(true);

            WebSettings settings = webView.getSettings();
            // 设置 User Agent
            StringBuilder userAgent = Logger.newBuilder(settings.getUserAgentString());
            // Agent info is appended to the default user agent string, not used in its place.
            AgentInfo agentInfo = LinkHandler.buildAgentInfo("browser");
            settings.setUserAgentString(userAgent.append(agentInfo).toString());
            // 设置支持JavaScript
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccess(true);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowContentAccess(true);
            // 设置数据库路径
            settings.setDatabaseEnabled(true);
            settings.setDatabasePath(getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
            settings.setLoadWithOverviewMode(true);
            // 其他细节操作
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染的优先级
            // 设置允许H5的缓存操作
            settings.setAppCacheEnabled(true);
            settings.setAppCachePath(getContext().getApplicationContext().getCacheDir().getPath());
            settings.setDefaultTextEncodingName("UTF-8");
            // 是否可以缩放
            settings.setSupportZoom(false);
            // 是否显示缩放按钮
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);

            settings.setTextSize(WebSettings.TextSize.NORMAL);
            // Lets media play without a user gesture.
            settings.setMediaPlaybackRequiresUserGesture(false);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            settings.setUseWideViewPort(true);

            // 设置http和https混合
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            // 设置js回调函数
            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(clientProxy);

            jsBridge = new JsBridge(getContext(), this);
            // The bridge object is exposed to page scripts under the bridge's interface name.
            webView.addJavascriptInterface(jsBridge.jsInterface, jsBridge.getInterfaceName());

            Logger.info("Create WebView; ", webView);
    }

    public void setTranscoderEnabled(boolean enabled) {
    }

    /**
     * Any pending message 2 is dropped first so it cannot act after this error appears. With no
     * network, the no-network layout is shown with a visible retry button; otherwise a generic
     * cannot-open error is shown.
     */
    public void showErrorView() {
        if (errorView == null) {
            return;
        }
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
        if (!DeviceIdentity.isNetworkAvailable(getContext())) {
            errorView.setVisibility(VISIBLE);
            errorView.setNoNetworkType();
            errorView.setActionButtonVisibility(VISIBLE);
            errorView.setActionButtonListener(retryListener);
            return;
        }
        errorView.setBlankViewType(ErrorBlankView.TYPE_ERROR);
        errorView.setErrorContent(0, R.string.browser_page_error_cannot_open, R.string.browser_page_error_tip);
        errorView.setVisibility(VISIBLE);
        errorView.setActionButtonListener(retryListener);
    }

    public static void hideErrorView(BrowserWebView browserView) {
        // Only a visible error view is hidden; a missing one is skipped.
        if (browserView.errorView != null && browserView.errorView.getVisibility() == VISIBLE) {
            browserView.errorView.setVisibility(GONE);
        }
    }

    public static void markError(BrowserWebView browserView, int errorCode) {
        browserView.errorOccurred = true;
    }

    private void setErrorOccurred(int errorCode) {
        errorOccurred = true;
    }

    public static void clearError(BrowserWebView browserView) {
        browserView.errorOccurred = false;
    }

    /**
     * Matches the whole string, ignoring case only, so a URL with any extra characters does not
     * match.
     */
    public final boolean isChromeErrorUrl(String url) {
        return "data:text/html,chromewebdata".equalsIgnoreCase(url);
    }

    public static boolean isErrorPageUrl(BrowserWebView browserView, String url) {
        return browserView.isChromeErrorUrl(url);
    }

    @Override
    public void loadUrlOrScript(String url) {
        Logger.debug("loadUrl : ", url);
        // The flag is cleared before each load so an error from the previous page does not carry
        // over.
        errorOccurred = false;
        super.loadUrlOrScript(url);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public JsBridge getJsBridge() {
        return jsBridge;
    }

    @NonNull
    public UserDataStore getUserDataStore() {
        return userDataStore;
    }

    /**
     * Restarts the delay: calls at 0 ms and 300 ms leave a single message due at 800 ms.
     */
    public void scheduleErrorHide() {
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
        handler.sendEmptyMessageDelayed(2, 500L);
    }

    public static void clearContent(BrowserWebView browserWebView) {
        browserWebView.evaluateScript("document.body.innerHTML=\"\";", null);
    }

    /**
     * Progress work is stopped first: the controller's pending messages, its animation and fake
     * tasks, and its timer, which is nulled so onProgressChanged cannot start a new fake task.
     * about:blank then stops the current page before the bridge closes and the inner view is
     * detached and destroyed, so the view is unusable afterwards.
     */
    public void release() {
        ProgressController controller = progressController;
        controller.uiMessageHandler.removeCallbacksAndMessages(null);
        controller.stopAnimTask();
        controller.stopFakeTask();
        Timer timer = controller.timer;
        if (timer != null) {
            timer.cancel();
            controller.timer = null;
        }
        controller.progressBar = null;
        if (webView != null) {
            loadUrlOrScript("about:blank");
        }
        getJsBridge().onDestroy();
        if (webView != null) {
            removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    public static List<PageLoadListener> getPageLoadListeners(BrowserWebView browserWebView) {
        return browserWebView.pageLoadListeners;
    }

    /**
     * The controller's bar is kept in step; a null bar makes onProgressChanged skip all
     * progress-bar work.
     */
    public void setProgressBar(@Nullable ProgressBar progressBar) {
        this.progressBar = progressBar;
        if (progressController == null) {
            progressController = new ProgressController(progressBar);
        } else {
            progressController.progressBar = progressBar;
        }
    }

    public static List<PageEventListener> getProgressListeners(BrowserWebView browserWebView) {
        return browserWebView.progressListeners;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // The caller's client becomes the delegate, so getWebChromeClient returns it.
        chromeClient.delegate = client;
        // pass the wrapper instead
        super.setWebChromeClient(chromeClient);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // The caller's client goes into the proxy, and getWebViewClient reads it back.
        clientProxy.client = client;
        super.setWebViewClient(clientProxy);
    }

    /**
     * 设置是否支持全屏播放视频
     * @param isSupportFullScreen boolean
     */
    public void setSupportFullScreenVideo(boolean isSupportFullScreen) {
        // Has no effect before onFinishInflate has found the inner view. Switching keeps the
        // current delegate, and asking for the type already installed changes nothing.
        if (webView == null) {
            return;
        }
        if (isSupportFullScreen) {
            if (!(this.chromeClient instanceof FullScreenChromeClient)) {
                FullScreenChromeClient webChromeClient = new FullScreenChromeClient();
                webChromeClient.delegate = this.chromeClient.delegate;
                this.chromeClient = webChromeClient;
                webView.setWebChromeClient(this.chromeClient);
            }
        } else {
            if (this.chromeClient instanceof FullScreenChromeClient) {
                BaseChromeClient webChromeClient = new BaseChromeClient();
                webChromeClient.delegate = this.chromeClient.delegate;
                this.chromeClient = webChromeClient;
                webView.setWebChromeClient(this.chromeClient);
            }
        }
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return chromeClient.delegate;
    }

    @Override
    public WebViewClient getWebViewClient() {
        return clientProxy.getClient();
    }

    public boolean isErrorOccurred() {
        return errorOccurred;
    }

    public interface PageLoadListener {
        void onPageStarted(@NonNull WebView view, String url, Bitmap favicon);
        void onPageFinished(WebView view, String url);
    }

    /**
     * Sends fullscreen custom-view show and hide calls to the delegate when one is set, e.g. the
     * activity's chrome client, and otherwise uses the base behavior.
     */
    private class FullScreenChromeClient extends BaseChromeClient {
        @Override
        public void onHideCustomView() {
            if (this.delegate != null) {
                this.delegate.onHideCustomView();
            } else {
                super.onHideCustomView();
            }
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            if (this.delegate != null) {
                this.delegate.onShowCustomView(view, callback);
            } else {
                super.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
            if (this.delegate != null) {
                this.delegate.onShowCustomView(view, requestedOrientation, callback);
            } else {
                super.onShowCustomView(view, requestedOrientation, callback);
            }
        }
    }

    /**
     * Maps real load progress onto the bar and passes progress, title and icon events to
     * progressListeners.
     */
    private class BaseChromeClient extends DelegateChromeClient {

        @Override
        public void onProgressChanged(@NonNull WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (getProgressBar(BrowserWebView.this) != null) {
                // At 100 the controller finishes the bar. From 90 to 99 the fake task stops and
                // the bar only moves forward: 95 with the bar at 97 leaves 97. Below 90 a fake
                // task starts from 0 if no task runs and a timer exists.
                progressController.actualProgress = newProgress;
                if (newProgress >= 100) {
                    progressController.updateProgress();
                } else if (newProgress >= 90) {
                    progressController.stopFakeTask();
                    if (newProgress >= getProgressBar(BrowserWebView.this).getProgress()) {
                        getProgressBar(BrowserWebView.this).setProgress(newProgress);
                    }
                } else {
                    // 进度不足 90 时启动模拟进度
                    ProgressController controller = progressController;
                    if (controller.fakeTask == null && controller.animTask == null && controller.timer != null) {
                        controller.fakeProgress = 0;
                        controller.fakeTask = new FakeProgressTask(controller);
                        controller.timer.schedule(controller.fakeTask, 0L, controller.intervalMs);
                    }
                }
            }
            // Listeners are called even when there is no progress bar.
            if (getProgressListeners(BrowserWebView.this) != null) {
                for (PageEventListener listener : getProgressListeners(BrowserWebView.this)) {
                    listener.onProgress(view, newProgress);
                }
            }
        }

        @Override
        public void onReceivedIcon(@NonNull WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            if (getProgressListeners(BrowserWebView.this) != null) {
                for (PageEventListener listener : getProgressListeners(BrowserWebView.this)) {
                    listener.onIcon(view, icon);
                }
            }
        }

        @Override
        public void onReceivedTitle(@NonNull WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (getProgressListeners(BrowserWebView.this) != null) {
                for (PageEventListener listener : getProgressListeners(BrowserWebView.this)) {
                    listener.onTitle(view, title);
                }
            }
        }
    }

    /**
     * BaseChromeClient calls these with progress, title and icon events for each registered
     * listener.
     */
    public interface PageEventListener {
        void onProgress(WebView view, int newProgress);
        void onTitle(WebView view, String title);
        void onIcon(WebView view, Bitmap icon);
    }

    public static ProgressBar getProgressBar(BrowserWebView browserWebView) {
        return browserWebView.progressBar;
    }

    /**
     * Copy-on-write lists let listeners be added or removed while a callback loop is running
     * without a ConcurrentModificationException.
     */
    public List<PageLoadListener> pageLoadListeners = new CopyOnWriteArrayList<>();
    public List<PageEventListener> progressListeners = new CopyOnWriteArrayList<>();

}
