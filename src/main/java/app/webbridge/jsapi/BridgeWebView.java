/*
 * Wraps an Android WebView held in a FrameLayout, forwarding navigation, settings and client calls
 * to it and returning neutral defaults when no WebView is set. Script evaluation is gated on a
 * page-loaded flag: scripts sent before the page is marked loaded are queued as PendingCall
 * entries and replayed in order by flushPendingCalls. Pause and resume are reported to the page
 * through a BridgeMessage created by initVisibleChangeEvent, turned into JSON and evaluated as
 * script. The constructors only call the FrameLayout ones, so the WebView must be supplied through
 * setWebView.
 */
package app.webbridge.jsapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.crashlytics.android.Crashlytics;

import app.webbridge.message.BridgeMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BridgeWebView extends FrameLayout {
    public static final String TAG = BridgeWebView.class.getSimpleName();

    /**
     * Only stores the flag; it does not flush pendingCalls, so queued scripts run only once
     * flushPendingCalls is called after this is set to true.
     */
    public void setPageLoaded(boolean pageLoaded) {
        this.pageLoaded = pageLoaded;
    }

    /**
     * WebView是否加载完毕
     */
    public boolean pageLoaded = false;

    // 页面加载完成前缓存的 js 调用
    public List<PendingCall> pendingCalls = new ArrayList<PendingCall>();
    // 是否展示在界面上
    public boolean visible = false;
    /**
     * Most forwarding methods below check webView for null, so calls made before this is set are
     * dropped or return defaults.
     */
    public final void setWebView(WebView wv) {
        this.webView = wv;
    }
    /**
     * Null until initVisibleChangeEvent runs; while null, notifyVisibleChange sends nothing.
     */
    public BridgeMessage visibleChangeEvent;
    public WebView webView;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public static PackageInfo getCurrentWebViewPackage() {
        return WebView.getCurrentWebViewPackage();
    }

    /**
     * Below KitKat (API 19) the call is skipped, since WebView.setWebContentsDebuggingEnabled does
     * not exist there.
     */
    public static void setWebContentsDebuggingEnabled(boolean enable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(enable);
        }
    }

    /**
     * Always goes through the page-loaded gate, so before loading finishes the script is queued
     * rather than run.
     */
    public void evaluateScript(String script, ValueCallback<String> valueCallback) {
        evaluateScriptWhenReady(script, valueCallback, false);
    }

    /**
     * With ignoreReady true the script runs at once even if the page is not loaded. Example:
     * pageLoaded false and ignoreReady false queues it; pageLoaded false and ignoreReady true
     * evaluates it now.
     */
    public void evaluateScriptWhenReady(String script, ValueCallback<String> valueCallback, boolean ignoreReady) {
        if (!isPageLoaded() && !ignoreReady) {
            this.pendingCalls.add(new PendingCall(script, valueCallback));
        } else if (this.webView != null) {
            // Below KitKat, or with no WebView, the script is dropped and valueCallback is never
            // invoked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    this.webView.evaluateJavascript(script, valueCallback);
                } catch (Throwable e) {
                    // Failures from evaluateJavascript are reported to Crashlytics instead of
                    // thrown; a failure while reporting is swallowed as well.
                    try {
                        Crashlytics.logException(e);
                    } catch (Exception inner) {
                    }
                }
            }

        }
    }

    /**
     * Null or empty input does nothing, and unlike evaluateScript there is no page-loaded queueing
     * here.
     */
    public void loadUrlOrScript(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (this.webView == null) {
                return;
            }

            // A javascript: prefix is stripped and the rest evaluated directly. Example:
            // "javascript:foo()" runs "foo()", while "javascript:" alone runs nothing.
            if (url.startsWith("javascript:")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String script = url.substring("javascript:".length());
                    if (!TextUtils.isEmpty(script)) {
                        this.webView.evaluateJavascript(script, null);
                    }
                }
            } else {
                // Only NullPointerException is caught; any other exception from loadUrl propagates
                // to the caller.
                try {
                    this.webView.loadUrl(url);
                } catch (NullPointerException ignored) {
                }
            }

        }
    }

    public boolean canGoBack() {
        return this.webView != null && this.webView.canGoBack();
    }
    public boolean canGoForward() {
        return this.webView != null && this.webView.canGoForward();
    }

    /**
     * Replays queued scripts in the order they were added.
     */
    public void flushPendingCalls() {
        if (!this.pendingCalls.isEmpty()) {
            // The queue is copied and cleared first because evaluateScript adds to pendingCalls
            // again if pageLoaded is still false, so re-queued entries land in the fresh list
            // instead of the one being iterated.
            List<PendingCall> copy = new ArrayList<>(this.pendingCalls);
            this.pendingCalls.clear();
            Iterator<PendingCall> iter = copy.iterator();

            while(iter.hasNext()) {
                PendingCall pendingCall = iter.next();
                // Null entries are skipped.
                if (pendingCall != null) {
                    this.evaluateScript(pendingCall.script, pendingCall.callback);
                }
            }

        }
    }

    public void goBack() {
        if (this.webView != null) {
            this.webView.goBack();
        }
    }

    public void goForward() {
        if (this.webView != null) {
            this.webView.goForward();
        }
    }

    public boolean isPageLoaded() {
        return this.pageLoaded;
    }

    /**
     * visible is updated even without a WebView, so a later initVisibleChangeEvent reports the
     * right state; the event itself is sent only when a WebView exists.
     */
    public void pauseWebView() {
        this.visible = false;
        if (this.webView != null) {
            this.webView.onPause();
            this.notifyVisibleChange(false);
        }
    }

    public void resumeWebView() {
        this.visible = true;
        if (this.webView != null) {
            this.webView.onResume();
            this.notifyVisibleChange(true);
        }
    }

    /**
     * The same BridgeMessage instance is reused for every change, with the visibility key
     * overwritten by "visible" or "hidden" before finish and toJson. It goes through
     * evaluateScript, so before the page loads the event is queued like other scripts.
     */
    public void notifyVisibleChange(boolean visible) {
        if (this.visibleChangeEvent != null) {
            this.visibleChangeEvent.putString("visibility", visible ? "visible" : "hidden");
            this.visibleChangeEvent.finish();

            String js = this.visibleChangeEvent.toJson();
            if (!TextUtils.isEmpty(js)) {
                this.evaluateScript(js, null);
            }

        }
    }

    /**
     * This and the getters below return 0, 0.0F, false or null when no WebView is set, so a
     * content height of 0 cannot be told apart from a missing WebView.
     */
    @ViewDebug.ExportedProperty(category = "webview")
    public int getContentHeight() {
        return this.webView != null ? this.webView.getContentHeight() : 0;
    }

    public Bitmap getFavicon() {
        return this.webView != null ? this.webView.getFavicon() : null;
    }

    public WebView.HitTestResult getHitTestResult() {
        return this.webView != null ? this.webView.getHitTestResult() : null;
    }

    @ViewDebug.ExportedProperty(category = "webview")
    public String getOriginalUrl() {
        return this.webView != null ? this.webView.getOriginalUrl() : null;
    }

    public int getProgress() {
        return this.webView != null ? this.webView.getProgress() : 0;
    }

    public boolean getRendererPriorityWaivedWhenNotVisible() {
        return this.webView != null && this.webView.getRendererPriorityWaivedWhenNotVisible();
    }

    public int getRendererRequestedPriority() {
        return this.webView != null ? this.webView.getRendererRequestedPriority() : 0;
    }

    public float getScale() {
        return this.webView != null ? this.webView.getScale() : 0.0F;
    }

    public WebSettings getSettings() {
        return this.webView != null ? this.webView.getSettings() : null;
    }

    @ViewDebug.ExportedProperty(category = "webview")
    public String getTitle() {
        return this.webView != null ? this.webView.getTitle() : null;
    }

    @ViewDebug.ExportedProperty(category = "webview")
    public String getUrl() {
        return this.webView != null ? this.webView.getUrl() : null;
    }

    /**
     * Returns null below API 26 (Oreo), where WebView has no getter for its clients, as well as
     * when no WebView is set.
     */
    public WebChromeClient getWebChromeClient() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.webView != null ? this.webView.getWebChromeClient() : null;
    }

    public final WebView getWebView() {
        return this.webView;
    }

    public WebViewClient getWebViewClient() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.webView != null ? this.webView.getWebViewClient() : null;
    }

    public void reload() {
        if (this.webView != null) {
            this.webView.reload();
        }

    }

    public void stopLoading() {
        if (this.webView != null) {
            this.webView.stopLoading();
        }

    }

    /**
     * Stops visibility events until initVisibleChangeEvent is called again.
     */
    public void clearVisibleChangeEvent() {
        this.visibleChangeEvent = null;
    }

    /**
     * Sends the current visible state straight away, so the page learns it without waiting for the
     * next pause or resume.
     */
    public void initVisibleChangeEvent(String eventFnName) {
        this.visibleChangeEvent = new BridgeMessage(eventFnName);
        this.notifyVisibleChange(this.visible);
    }

    /**
     * This and the setters below do nothing when no WebView is set, and the value is not kept for
     * later, so they take effect only after setWebView.
     */
    public void setDownloadListener(DownloadListener listener) {
        if (this.webView != null) {
            this.webView.setDownloadListener(listener);
        }

    }

    public void setInitialScale(int scaleInPercent) {
        if (this.webView != null) {
            this.webView.setInitialScale(scaleInPercent);
        }

    }

    public void setNetworkAvailable(boolean networkUp) {
        if (this.webView != null) {
            this.webView.setNetworkAvailable(networkUp);
        }

    }

    /**
     * Overrides the FrameLayout method but applies the style only to the inner WebView, not to
     * this container.
     */
    @Override
    public void setScrollBarStyle(int style) {
        if (this.webView != null) {
            this.webView.setScrollBarStyle(style);
        }

    }

    public void setWebChromeClient(WebChromeClient client) {
        if (this.webView != null) {
            this.webView.setWebChromeClient(client);
        }

    }

    public void setWebViewClient(WebViewClient client) {
        if (this.webView != null) {
            this.webView.setWebViewClient(client);
        }

    }
}
