package com.brinelin.clipstatusvideo.web.custom.webview;

import android.content.Context;
import android.os.Build;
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
import app.jsbridge.StringPair;
import app.web.client.WebViewActivity;
import app.extras.ShareHelper;
import app.navigation.LinkHandler;
import app.network.constants.NetworkConstants;
import app.settings.Settings;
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

    public boolean errorOccurred = false;

    public ErrorBlankView errorBlankView;

    public interface PageFinishListener {

    }


    public WebViewActivity webViewActivity;
    public WebView currentWebView;
    public DelegateChromeClient chromeClient;
    public WebClientProxy webClient;
    public DownloadListener downloadListener;



    public final StringPair userDataStore;

    public JsBridge jsBridge;

    public Handler handler;
    private static final int MSG_ERR = 2;


    // Hides the error view once a delayed MSG_ERR arrives
    public Handler.Callback messageCallback = message -> {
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
        if (customWebView.isPageLoaded()) {
            customWebView.evaluateScript("document.body.innerHTML=\"\";", null);
        }
    }


    public static void reset(CustomWebView customWebView) {
    }


    public CustomWebView(Context context) {
        super(context);
        userDataStore =new StringPair();
        handler = new Handler(messageCallback);
        chromeClient = new DelegateChromeClient();
        webClient = new BridgeWebViewClient(this);
        downloadListener = (url, userAgent, contentDisposition, mimetype, contentLength) -> {
            Logger.debug("downloadUrl: ", url);
            int level = Settings.level;
        };
        initView(context);
    }

    public CustomWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        userDataStore = new StringPair();
        handler = new Handler(messageCallback);
        chromeClient = new DelegateChromeClient();
        webClient = new BridgeWebViewClient(this);
        downloadListener = (url, userAgent, contentDisposition, mimetype, contentLength) -> {
            Logger.debug("downloadUrl: ", url);
            int level = Settings.level;
        };
        initView(context);
    }

    public CustomWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        userDataStore = new StringPair();
        handler = new Handler(messageCallback);
        chromeClient = new DelegateChromeClient();
        webClient = new BridgeWebViewClient(this);
        downloadListener = (url, userAgent, contentDisposition, mimetype, contentLength) -> {
            Logger.debug("downloadUrl: ", url);
            int level = Settings.level;
        };
        initView(context);
    }


    public static boolean setErrorOccurred(CustomWebView customWebView, boolean errorOccurred) {
        customWebView.errorOccurred = errorOccurred;
        return errorOccurred;
    }


    public final void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_custom_webview, this, true);
        errorBlankView = (ErrorBlankView) inflate.findViewById(R.id.error_blank_layout);
        webView = (WebView) inflate.findViewById(R.id.custom_webview);

        WebView webView1 = this.webView;
        int i = Build.VERSION.SDK_INT;
        // Remote debugging only for debuggable builds
        if ((getContext().getApplicationInfo().flags & 2) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (!isInEditMode()) {
            int i2 = Build.VERSION.SDK_INT;
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView1, true);
            CookieManager.getInstance().setAcceptCookie(true);
            WebSettings settings = webView1.getSettings();
            settings.setUserAgentString(Logger.userAgentBuilder(settings.getUserAgentString()).append(LinkHandler.buildRequest("custom")).toString());
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccess(true);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowContentAccess(true);
            settings.setDatabasePath(getContext().getApplicationContext().getDir("database", 0).getPath());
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
            int i3 = Build.VERSION.SDK_INT;
            settings.setMediaPlaybackRequiresUserGesture(false);
            int i4 = Build.VERSION.SDK_INT;
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webView1.setScrollBarStyle(33554432);
            webView1.getSettings().setUseWideViewPort(true);
            webView1.setWebChromeClient(this.chromeClient);
            webView1.setWebViewClient(this.webClient);
            setupJsBridge(webView1);
            webView1.setDownloadListener(this.downloadListener);
            String sb = "Create WebView; " + webView1;
            int i5 = Settings.level;
        }
    }

    public void release() {
        BridgeHost jsBridge2 = this.jsBridge;
        if (jsBridge2 != null) {
            jsBridge2.released = true;
            JsBridgeInterface jsBridgeInterface = jsBridge2.jsInterface;
            if (jsBridgeInterface != null) {
                jsBridgeInterface.release();
            }
            jsBridge2.clearCallbacks();
            jsBridge2.callbacks.clear();
            jsBridge2.handler.removeCallbacksAndMessages(null);
            jsBridge2.listener = null;
            jsBridge2.webView = null;
            this.jsBridge = null;
        }
        WebView webView2 = this.webView;
        if (webView2 != null) {
            webView2.stopLoading();
            this.currentWebView = this.webView;
            this.currentWebView.removeJavascriptInterface("XLJSWebViewBridge");
            this.webView = null;
            // Destroy the detached WebView a little later, only while still attached
            postDelayed(new Runnable() {
                public void run() {
                    int i = Build.VERSION.SDK_INT;
                    if (CustomWebView.this.isAttachedToWindow()) {
                        CustomWebView.this.destroyInternalWebView();
                    }
                }
            }, 500);
        }
        WebView webView3 = this.webView;
        if (webView3 != null) {
            removeView(webView3);
            this.webView.removeAllViews();
            this.webView.destroy();
        }
    }

    public void setupJsBridge(WebView webView1) {
        this.jsBridge = new JsBridge(getContext(), this);
        JsBridge jsBridge2 = this.jsBridge;
        webView1.addJavascriptInterface(jsBridge2.jsInterface, jsBridge2.getInterfaceName());
    }


    public void scheduleErrorHide() {
        if (this.handler.hasMessages(2)) {
            this.handler.removeMessages(2);
        }
        this.handler.sendEmptyMessageDelayed(2, 500);
    }

    public final void destroyInternalWebView() {
        WebView webView1 = this.currentWebView;
        if (webView1 != null) {
            try {
                String message = "Destroy WebView; " + this.currentWebView;
                int level = Settings.level;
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
        destroyInternalWebView();
        super.onDetachedFromWindow();
    }

    public void showErrorPage() {
        if (this.errorBlankView != null) {
            if (this.handler.hasMessages(2)) {
                this.handler.removeMessages(2);
            }
            if (DeviceIdentity.isNetworkConnected(getContext())) {
                this.errorBlankView.setBlankViewType(1);
                this.errorBlankView.setErrorContent(0, R.string.browser_page_error_cannot_open, R.string.browser_page_error_tip);
                this.errorBlankView.setVisibility(View.VISIBLE);
                this.errorBlankView.setActionButtonListener(this.retryClickListener);
                return;
            }


            if(StatusApplication.getCurrentActivity() instanceof MainActivity){
                StatEvent builder = ShareHelper.newLoginRequest(NetworkConstants.networkError,"network_error_popup_show" );
                builder.putString("from", "home_page");
                ShareHelper.sendRequest(builder);
            }else  if(StatusApplication.getCurrentActivity() instanceof ImmersiveWebViewActivity){
                StatEvent builder = ShareHelper.newLoginRequest(NetworkConstants.networkError,"network_error_popup_show" );
                builder.putString("from", "game_detail");
                ShareHelper.sendRequest(builder);
            }

            this.errorBlankView.setVisibility(View.VISIBLE);
            this.errorBlankView.setNoNetworkType();
            this.errorBlankView.setActionButtonVisibility(View.VISIBLE);
            this.errorBlankView.setActionButtonListener(this.retryClickListener);
        }
    }


    public View.OnClickListener retryClickListener = new RetryClickListener(this);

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
        public void onShowCustomView(View view, int i, CustomViewCallback customViewCallback) {
            WebChromeClient webChromeClient = this.delegate;
            if (webChromeClient != null) {
                webChromeClient.onShowCustomView(view, i, customViewCallback);
            } else {
                super.onShowCustomView(view, i, customViewCallback);
            }
        }
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        WebClientProxy baseWebClient = this.webClient;
        baseWebClient.client = webViewClient;
        super.setWebViewClient(baseWebClient);
    }


    @Override
    public WebViewClient getWebViewClient() {
        return this.webClient.getClient();
    }

    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        DelegateChromeClient baseWebChromeClient = this.chromeClient;
        baseWebChromeClient.delegate = webChromeClient;
        super.setWebChromeClient(baseWebChromeClient);
    }


    @Override
    public WebChromeClient getWebChromeClient() {
        return this.chromeClient.delegate;
    }

    public void setSupportFullScreenVideo(boolean z) {
        DelegateChromeClient baseWebChromeClient;
        WebView webView = this.webView;
        if(webView == null){
            return;
        }
        if (z) {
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

    public void setFrom(String str) {
        getUserDataStore().first = str;
    }

    public void setExtraData(String str) {
        getUserDataStore().second = str;
    }

    public StringPair getUserDataStore() {
        return this.userDataStore;
    }

    public String getFrom() {
        return getUserDataStore().first;
    }

    public String getExtraData() {
        return getUserDataStore().second;
    }

    public int getTitleBarHeight() {
        WebViewActivity webViewActivity2 = this.webViewActivity;
        if (webViewActivity2 == null || !webViewActivity2.isImmersive()) {
            return 0;
        }
        return this.webViewActivity.getContentLayoutId();
    }

    public void setTransparent(boolean z) {
        WebViewActivity webViewActivity2 = this.webViewActivity;
        if (webViewActivity2 != null && webViewActivity2.isImmersive()) {
            this.webViewActivity.setNavigationBarTransparent(z, this.webViewActivity.isRoundImage());
        }
    }

    public void setWebViewActivity(WebViewActivity webViewActivity2) {
        this.webViewActivity = webViewActivity2;
    }



    public void setOnScrollChangedListener(WebViewEx.OnScrollChangedListener listener) {
        WebView webView1 = this.webView;
        if (webView1 instanceof WebViewEx) {
            ((WebViewEx)webView1).setOnScrollChangedListener(listener);
        }
    }


    public void setOnPageFinish(com.brinelin.clipstatusvideo.web.custom.webview.CustomWebView.PageFinishListener listener) {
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
