/*
 * Wraps an inner WebView and an error overlay, both inflated from a layout, and sets up the
 * WebView's settings, cookies, clients, download listener and JavaScript bridge. The outer
 * setWebViewClient and setWebChromeClient store the caller's client inside the webClient and
 * chromeClient wrappers and hand the wrappers to the superclass. The getters return the caller's
 * client, not the wrapper. A non-script load clears errorOccurred and posts MSG_ERR, whose handler
 * callback hides the overlay 500 ms later unless showErrorPage cancels it first. release tears
 * down the bridge and moves the inner WebView into currentWebView so it can be destroyed later;
 * detaching from the window also destroys it.
 */
package com.brinelin.clipstatusvideo.web.custom.webview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.jsbridge.BridgeWebViewClient;
import app.jsbridge.RetryClickListener;
import app.jsbridge.JsBridge;
import app.jsbridge.UserDataStore;
import app.web.client.WebViewActivity;
import app.extras.ShareHelper;
import app.navigation.LinkHandler;
import app.network.constants.NetworkConstants;
import app.sink.StatEvent;
import app.webbridge.jsapi.BridgeWebView;
import core.basic.lib.web.view.bridge.DelegateChromeClient;
import core.basic.lib.web.view.bridge.WebClientProxy;
import app.text.Logger;
import app.device.DeviceIdentity;
import app.basic.core.web.bridge.BridgeHost;

import com.brinelin.clipstatusvideo.app.StatusApplication;
import com.brinelin.clipstatusvideo.main.MainActivity;
import com.brinelin.clipstatusvideo.web.custom.ImmersiveWebViewActivity;
import com.max.game.online.R;
import com.xl.basic.web.jsbridge.JsBridgeInterface;
import com.xl.basic.web.webview.core.WebViewEx;
import com.xl.basic.xlui.widget.ErrorBlankView;

public class CustomWebView extends BridgeWebView {

    /**
     * Reset to false by each non-javascript load in loadUrlOrScript; otherwise written only
     * through the static setErrorOccurred and read through isErrorOccurred.
     */
    public boolean errorOccurred = false;

    /**
     * Overlay found in the inflated layout; showErrorPage makes it visible and the MSG_ERR
     * callback hides it.
     */
    public ErrorBlankView errorBlankView;

    public interface PageFinishListener {

    }


    public WebViewActivity webViewActivity;
    /**
     * Holds the inner WebView after release has cleared webView, until destroyInternalWebView
     * destroys it and sets this back to null.
     */
    public WebView currentWebView;
    /**
     * Wrapper installed on the inner WebView; callers' chrome clients become its delegate, and
     * setSupportFullScreenVideo may swap it for a FullscreenChromeClient.
     */
    public DelegateChromeClient chromeClient;
    public WebClientProxy webClient;
    public DownloadListener downloadListener;



    public final UserDataStore userDataStore;

    public JsBridge jsBridge;

    /**
     * Created in every constructor with messageCallback, so MSG_ERR messages sent by
     * scheduleErrorHide reach that callback.
     */
    public Handler handler;
    private static final int MSG_ERR = 2;


    // Hides the error view once a delayed MSG_ERR arrives
    public Handler.Callback messageCallback = message -> {
        // Returning true marks every message as handled; what values other than MSG_ERR are
        // ignored.
        switch (message.what) {
            case MSG_ERR:
                if (errorBlankView.getVisibility() == View.VISIBLE) {
                    errorBlankView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        return true;
    };


    public static boolean isErrorOccurred(CustomWebView customWebView) {
        return customWebView.errorOccurred;
    }


    public static void flushPendingCalls(CustomWebView customWebView) {
        customWebView.flushPendingCalls();
    }


    public static void clearPageContent(CustomWebView customWebView) {
        // The blanking script runs only once the page reports it has loaded, and no result
        // callback is passed.
        if (customWebView.isPageLoaded()) {
            customWebView.evaluateScript("document.body.innerHTML=\"\";", null);
        }
    }


    public static void reset(CustomWebView customWebView) {
    }


    public CustomWebView(Context context) {
        // Handler and clients are built before initView because initView installs chromeClient,
        // webClient and downloadListener on the inner WebView; calling it first would install
        // nulls. Field initializers such as messageCallback run right after super(), so they are
        // already set here.
        super(context);
        userDataStore =new UserDataStore();
        handler = new Handler(messageCallback);
        chromeClient = new DelegateChromeClient();
        webClient = new BridgeWebViewClient(this);
        // Only logs the requested URL; no download is started.
        downloadListener = (url, userAgent, contentDisposition, mimetype, contentLength) -> {
            Logger.debug("downloadUrl: ", url);
        };
        initView(context);
    }

    public CustomWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        userDataStore = new UserDataStore();
        handler = new Handler(messageCallback);
        chromeClient = new DelegateChromeClient();
        webClient = new BridgeWebViewClient(this);
        downloadListener = (url, userAgent, contentDisposition, mimetype, contentLength) -> {
            Logger.debug("downloadUrl: ", url);
        };
        initView(context);
    }

    public CustomWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        userDataStore = new UserDataStore();
        handler = new Handler(messageCallback);
        chromeClient = new DelegateChromeClient();
        webClient = new BridgeWebViewClient(this);
        downloadListener = (url, userAgent, contentDisposition, mimetype, contentLength) -> {
            Logger.debug("downloadUrl: ", url);
        };
        initView(context);
    }


    public static boolean setErrorOccurred(CustomWebView customWebView, boolean errorOccurred) {
        customWebView.errorOccurred = errorOccurred;
        // Returns the value it was given, so the call can be used inside an expression.
        return errorOccurred;
    }


    public final void initView(Context context) {
        // With attachToRoot true, inflate returns this view as root, so the lookups below search
        // the whole inflated hierarchy; webView is the inherited field the rest of the class works
        // on.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_custom_webview, this, true);
        errorBlankView = inflate.findViewById(R.id.error_blank_layout);
        webView = inflate.findViewById(R.id.custom_webview);

        // Remote debugging only for debuggable builds
        if ((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // In the layout editor preview only the views are inflated; cookies, settings, clients and
        // the bridge are set up only at run time.
        if (!isInEditMode()) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().setAcceptCookie(true);
            WebSettings settings = webView.getSettings();
            // The WebView's default user agent is passed through Logger.userAgentBuilder and has
            // LinkHandler.buildAgentInfo("custom") appended.
            settings.setUserAgentString(Logger.userAgentBuilder(settings.getUserAgentString()).append(LinkHandler.buildAgentInfo("custom")).toString());
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccess(true);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowContentAccess(true);
            // Database files go to the app-private "database" directory under the application
            // context.
            settings.setDatabasePath(getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
            settings.setLoadWithOverviewMode(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setBlockNetworkImage(false);
            settings.setAppCacheEnabled(true);
            settings.setAppCachePath(getContext().getApplicationContext().getCacheDir().getPath());
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);
            settings.setTextSize(WebSettings.TextSize.NORMAL);
            settings.setMediaPlaybackRequiresUserGesture(false);
            // Compatibility mode lets an HTTPS page load some HTTP subresources rather than
            // blocking all of them.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.getSettings().setUseWideViewPort(true);
            webView.setWebChromeClient(this.chromeClient);
            webView.setWebViewClient(this.webClient);
            // The bridge is registered after the clients, so its interface is present on the first
            // page the WebView loads.
            setupJsBridge(webView);
            webView.setDownloadListener(this.downloadListener);
        }
    }

    public void release() {
        // Steps run in this order: mark the bridge released, release its JS interface, clear both
        // callback stores, drop queued handler work, then drop its listener and WebView references
        // so no late callback reaches a dead view.
        BridgeHost bridge = this.jsBridge;
        if (bridge != null) {
            bridge.released = true;
            JsBridgeInterface jsBridgeInterface = bridge.jsInterface;
            if (jsBridgeInterface != null) {
                jsBridgeInterface.release();
            }
            bridge.clearCallbacks();
            bridge.callbacks.clear();
            bridge.handler.removeCallbacksAndMessages(null);
            bridge.listener = null;
            bridge.webView = null;
            this.jsBridge = null;
        }
        if (this.webView != null) {
            this.webView.stopLoading();
            // The inner view is handed to currentWebView and webView is cleared, so later calls
            // such as setSupportFullScreenVideo or setOnScrollChangedListener do nothing after
            // release.
            this.currentWebView = this.webView;
            this.currentWebView.removeJavascriptInterface("XLJSWebViewBridge");
            this.webView = null;
            // Destroy the detached WebView a little later, only while still attached
            postDelayed(new Runnable() {
                public void run() {
                    // If the view is already detached, destruction is left to
                    // onDetachedFromWindow, which calls destroyInternalWebView itself.
                    if (CustomWebView.this.isAttachedToWindow()) {
                        CustomWebView.this.destroyInternalWebView();
                    }
                }
            }, 500);
        }
        if (this.webView != null) {
            removeView(this.webView);
            this.webView.removeAllViews();
            this.webView.destroy();
        }
    }

    public void setupJsBridge(WebView view) {
        this.jsBridge = new JsBridge(getContext(), this);
        // The bridge supplies both the injected object and the name the page uses to reach it.
        view.addJavascriptInterface(this.jsBridge.jsInterface, this.jsBridge.getInterfaceName());
    }


    public void scheduleErrorHide() {
        // Removing a pending MSG_ERR restarts the 500 ms delay. Example: loads at t=0 and t=300 ms
        // leave one message, which hides the overlay at t=800 ms.
        if (this.handler.hasMessages(MSG_ERR)) {
            this.handler.removeMessages(MSG_ERR);
        }
        this.handler.sendEmptyMessageDelayed(MSG_ERR, 500);
    }

    public final void destroyInternalWebView() {
        // Destroys the view, then removes it from its parent; any Throwable is swallowed, and the
        // finally block nulls the field, so repeated calls do nothing.
        if (this.currentWebView != null) {
            try {
                this.currentWebView.destroy();
                ViewParent parent = this.currentWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(this.currentWebView);
                }
            } catch (Throwable th) {
                // failures while destroying are ignored
            } finally {
                this.currentWebView = null;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Inner WebView is destroyed before the superclass handles the detach.
        destroyInternalWebView();
        super.onDetachedFromWindow();
    }

    public void showErrorPage() {
        if (this.errorBlankView != null) {
            // Cancels any pending hide so the overlay shown below is not removed 500 ms later by
            // an earlier load.
            if (this.handler.hasMessages(MSG_ERR)) {
                this.handler.removeMessages(MSG_ERR);
            }
            // With a network connection the generic error content and a retry listener are shown,
            // and the method returns early; the offline branch below is reached only when no
            // network is found.
            if (DeviceIdentity.isNetworkConnected(getContext())) {
                this.errorBlankView.setBlankViewType(ErrorBlankView.TYPE_ERROR);
                this.errorBlankView.setErrorContent(0, R.string.browser_page_error_cannot_open, R.string.browser_page_error_tip);
                this.errorBlankView.setVisibility(View.VISIBLE);
                this.errorBlankView.setActionButtonListener(this.retryClickListener);
                return;
            }


            // Offline case: a stat event is sent with from set to "home_page" for MainActivity or
            // "game_detail" for ImmersiveWebViewActivity; other activities send none.
            if(StatusApplication.getCurrentActivity() instanceof MainActivity){
                StatEvent builder = ShareHelper.newStatEvent(NetworkConstants.networkError,"network_error_popup_show" );
                builder.putString("from", "home_page");
                ShareHelper.sendRequest(builder);
            }else  if(StatusApplication.getCurrentActivity() instanceof ImmersiveWebViewActivity){
                StatEvent builder = ShareHelper.newStatEvent(NetworkConstants.networkError,"network_error_popup_show" );
                builder.putString("from", "game_detail");
                ShareHelper.sendRequest(builder);
            }

            this.errorBlankView.setVisibility(View.VISIBLE);
            this.errorBlankView.setNoNetworkType();
            this.errorBlankView.setActionButtonVisibility(View.VISIBLE);
            this.errorBlankView.setActionButtonListener(this.retryClickListener);
        }
    }


    /**
     * Shared by both branches of showErrorPage as the overlay's action button listener.
     */
    public View.OnClickListener retryClickListener = new RetryClickListener(this);

    /**
     * Passes custom-view show and hide calls to the delegate when one is set, falling back to the
     * default WebChromeClient behaviour otherwise.
     */
    private class FullscreenChromeClient extends DelegateChromeClient {
        public FullscreenChromeClient(BridgeWebViewClient customWebViewClient) {
        }

        @Override
        public void onHideCustomView() {
            WebChromeClient webChromeClient = this.delegate;
            if (webChromeClient != null) {
                webChromeClient.onHideCustomView();
            } else {
                super.onHideCustomView();
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            WebChromeClient webChromeClient = this.delegate;
            if (webChromeClient != null) {
                webChromeClient.onShowCustomView(view, customViewCallback);
            } else {
                super.onShowCustomView(view, customViewCallback);
            }
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback customViewCallback) {
            WebChromeClient webChromeClient = this.delegate;
            if (webChromeClient != null) {
                webChromeClient.onShowCustomView(view, requestedOrientation, customViewCallback);
            } else {
                super.onShowCustomView(view, requestedOrientation, customViewCallback);
            }
        }
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        WebClientProxy baseWebClient = this.webClient;
        // The caller's client is kept inside the wrapper, and the wrapper, not the caller's
        // client, is what the superclass receives.
        baseWebClient.client = webViewClient;
        super.setWebViewClient(baseWebClient);
    }


    @Override
    public WebViewClient getWebViewClient() {
        // Returns the caller's client kept in the wrapper, matching what was passed to
        // setWebViewClient.
        return this.webClient.getClient();
    }

    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        DelegateChromeClient baseWebChromeClient = this.chromeClient;
        // Same wrapping as setWebViewClient: the caller's client becomes the delegate and the
        // wrapper goes to the superclass.
        baseWebChromeClient.delegate = webChromeClient;
        super.setWebChromeClient(baseWebChromeClient);
    }


    @Override
    public WebChromeClient getWebChromeClient() {
        return this.chromeClient.delegate;
    }

    public void setSupportFullScreenVideo(boolean isSupportFullScreen) {
        DelegateChromeClient baseWebChromeClient;
        WebView webView = this.webView;
        // After release webView is null, so the switch is skipped.
        if(webView == null){
            return;
        }
        // The wrapper type is swapped only when it differs from the one requested, and the
        // existing delegate is carried over. Example: true while a plain DelegateChromeClient is
        // installed creates a FullscreenChromeClient with the same delegate; a second true does
        // nothing.
        if (isSupportFullScreen) {
            if (!(this.chromeClient instanceof FullscreenChromeClient)) {
                baseWebChromeClient = new FullscreenChromeClient(null);
                baseWebChromeClient.delegate = this.chromeClient.delegate;
                this.chromeClient = baseWebChromeClient;
                webView.setWebChromeClient(this.chromeClient);
            }
        } else if (this.chromeClient instanceof FullscreenChromeClient) {
            baseWebChromeClient = new DelegateChromeClient();
            baseWebChromeClient.delegate = this.chromeClient.delegate;
            this.chromeClient = baseWebChromeClient;
            webView.setWebChromeClient(this.chromeClient);
        }
    }

    public JsBridge getJsBridge() {
        return this.jsBridge;
    }

    public void setFrom(String from) {
        // from and extraData live in userDataStore, which is created once per view in the
        // constructor.
        getUserDataStore().from = from;
    }

    public void setExtraData(String extraData) {
        getUserDataStore().extraData = extraData;
    }

    public UserDataStore getUserDataStore() {
        return this.userDataStore;
    }

    public String getFrom() {
        return getUserDataStore().from;
    }

    public String getExtraData() {
        return getUserDataStore().extraData;
    }

    public int getTitleBarHeight() {
        // Returns 0 unless an activity has been set and it is immersive; only then is its title
        // bar height used.
        if (this.webViewActivity == null || !this.webViewActivity.isImmersive()) {
            return 0;
        }
        return this.webViewActivity.getTitleBarHeight();
    }

    public void setTransparent(boolean isTransparent) {
        // Applies only for an immersive activity, passing along that activity's isRoundImage
        // value.
        if (this.webViewActivity != null && this.webViewActivity.isImmersive()) {
            this.webViewActivity.setNavigationBarTransparent(isTransparent, this.webViewActivity.isRoundImage());
        }
    }

    public void setWebViewActivity(WebViewActivity webViewActivity) {
        this.webViewActivity = webViewActivity;
    }



    public void setOnScrollChangedListener(WebViewEx.OnScrollChangedListener listener) {
        // The listener is attached only when the inner view is a WebViewEx; otherwise it is
        // dropped.
        if (this.webView instanceof WebViewEx) {
            ((WebViewEx)this.webView).setOnScrollChangedListener(listener);
        }
    }


    public void setOnPageFinish(PageFinishListener listener) {
    }

    @Override
    public void loadUrlOrScript(String url) {
        if (!url.startsWith("javascript:")) {
            errorOccurred = false;
            scheduleErrorHide();
        }
        super.loadUrlOrScript(url);
    }

  
}
