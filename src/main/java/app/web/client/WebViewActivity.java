/*
 * Abstract base for the app's web screens: it reads the launch intent, shapes the window, builds
 * views through the initViews hook and loads the URL into a CustomWebView. parseIntent fills url,
 * from, extraData and backToHome. Only for URLs containing xl_showtype=0 does it also set the page
 * flags in options, which subclasses read through isImmersive, isTransparent, isLoading and
 * isRoundImage. onCreate runs parseIntent, the fullscreen window request, super.onCreate and
 * initViews, then wires the web view to a PageLoadClient that calls back into onPageStarting and
 * onPageEnded. Pause, resume and destroy are passed on to the web view.
 */
package app.web.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import app.parcel.state.ParcelableState;
import shared.util.ShareParams;
import app.url.UrlUtils;
import common.util.CryptoUtils;

import com.brinelin.clipstatusvideo.main.MainActivity;
import com.brinelin.clipstatusvideo.web.custom.webview.CustomWebView;

import org.devio.takephoto.app.TakePhotoFragmentActivity;
import org.json.JSONObject;

public abstract class WebViewActivity extends TakePhotoFragmentActivity {

    public final String TAG = WebViewActivity.class.getSimpleName();
    /**
     * Holds the URL-driven page flags; parseIntent writes them only inside the xl_showtype=0
     * branch, so for other URLs they keep their starting values.
     */
    public final ParcelableState options = new ParcelableState(false, true);

    public boolean backToHome;
    public CustomWebView webView;
    public String url, from, extraData;

    /**
     * Stays null unless a subclass assigns it; until then FullscreenChromeClient leaves
     * orientation and layout alone.
     */
    public ViewGroup customViewContainer;
    public final FullscreenChromeClient fullscreenChromeClient;

    public WebViewActivity() {
        fullscreenChromeClient = new FullscreenChromeClient(this);
    }

    public static ViewGroup getCustomViewContainer(WebViewActivity activity) {
        return activity.customViewContainer;
    }

    public void parseIntent(Intent intent) {
        url = intent.getStringExtra("url");
        // 是否隐藏webview背景,默认不隐藏
        boolean immersive = !TextUtils.isEmpty(url) && url.contains("xl_showtype=0");
        if (immersive) {
            options.isImmersive = true;
            // 背景是否透明,默认透明,需要识别是否xl_transparent=0
            if (!TextUtils.isEmpty(url) && url.contains("xl_transparent=0")) {
                // isTransparent is only ever cleared here. isTransparent() returns it.
                options.isTransparent = false;
            }
            {
                int level;
                // Only the exact values 1, 2 and 3 pass through, with no trimming; xl_titletype=2
                // gives 2, while 4, a padded " 2" or a missing value gives 0.
                String param = ShareParams.getParam("xl_titletype", url);
                if (TextUtils.isEmpty(param)) {
                    level = 0;
                } else {
                    switch (param) {
                        case "1":
                            level = 1;
                            break;
                        case "2":
                            level = 2;
                            break;
                        case "3":
                            level = 3;
                            break;
                        default:
                            level = 0;
                            break;
                    }
                }
                options.titleType = level;
            }
            {
                boolean noBack;
                String param = ShareParams.getParam("xl_no_back", url);
                if (TextUtils.isEmpty(param)) {
                    noBack = false;
                } else {
                    // The senses differ: xl_no_back and xl_no_status switch on with 0, while
                    // xl_no_titlebar and xl_no_virtualbtn below switch on with 1. So xl_no_back=0
                    // sets noBack, but xl_no_titlebar=0 leaves noTitleBar false.
                    noBack = "0".equals(param.trim());
                }
                options.noBack = noBack;
            }
            {
                boolean noStatus;
                String param = ShareParams.getParam("xl_no_status", url);
                if (TextUtils.isEmpty(param)) {
                    noStatus = false;
                } else {
                    noStatus = "0".equals(param.trim());
                }
                options.noStatusBar = noStatus;
            }
            {
                boolean noTitleBar;
                String param = ShareParams.getParam("xl_no_titlebar", url);
                if (TextUtils.isEmpty(param)) {
                    noTitleBar = false;
                } else {
                    noTitleBar = "1".equals(param.trim());
                }
                options.noTitleBar = noTitleBar;
            }
            {
                boolean noVirtualBtn;
                String param = ShareParams.getParam("xl_no_virtualbtn", url);
                if (TextUtils.isEmpty(param)) {
                    noVirtualBtn = false;
                } else {
                    noVirtualBtn = "1".equals(param.trim());
                }
                options.noVirtualButton = noVirtualBtn;
            }
            {
                boolean showLoading = false;
                // xl_mg_style is passed through UrlUtils.decodeSafely, Base64-decoded and parsed
                // as JSON. A value whose JSON is {"loading":1} turns showLoading on, a missing key
                // counts as 0, and any decode or parse exception leaves it false.
                String param = ShareParams.getParam("xl_mg_style", url);
                if (!TextUtils.isEmpty(param)) {
                    try {
                        String decoded = UrlUtils.decodeSafely(param);
                        String json = new String(Base64.decode(decoded, Base64.DEFAULT));
                        JSONObject jsonObject = new JSONObject(json);
                        showLoading = 1 == jsonObject.optInt("loading", 0);
                    } catch (Exception e) {
                        showLoading = false;
                    }
                }
                options.showLoading = showLoading;
            }
            {
                boolean roundImage = false;
                // The same parameter is decoded again on its own for roundImg, so a style whose
                // JSON is {"loading":1,"roundImg":1} sets both flags.
                String param = ShareParams.getParam("xl_mg_style", url);
                if (!TextUtils.isEmpty(param)) {
                    try {
                        String decoded = UrlUtils.decodeSafely(param);
                        String json = new String(Base64.decode(decoded, Base64.DEFAULT));
                        JSONObject jsonObject = new JSONObject(json);
                        roundImage = 1 == jsonObject.optInt("roundImg", 0);
                    } catch (Exception e) {
                        roundImage = false;
                    }
                }
                options.roundImage = roundImage;
            }
        }
        // These three are read for every URL, not only immersive ones.
        from = intent.getStringExtra("from");
        extraData = intent.getStringExtra("extra_data");
        backToHome = intent.getBooleanExtra("is_back_to_home_page", false);
    }

    public boolean isTransparent() {
        return options.isTransparent;
    }

    /**
     * Backed by roundImage, taken from roundImg in xl_mg_style.
     */
    public boolean isRoundImage() {
        return options.roundImage;
    }

    @Override
    public void finish() {
        // Every finish goes through here, so with is_back_to_home_page set the home screen is
        // started before this activity closes.
        if (backToHome) {
            MainActivity.startHome(this);
        }
        super.finish();
    }

    /**
     * Backed by showLoading, taken from loading in xl_mg_style.
     */
    public boolean isLoading() {
        return options.showLoading;
    }

    public void cancelLoading() {
        if (null != webView) {
            webView.stopLoading();
        }
    }

    public void initViews() {
    }

    public int getTitleBarHeight() {
        return 0;
    }

    public boolean isImmersive() {
        return options.isImmersive;
    }

    @Override
    public void onBackPressed() {
        // Any load in progress is stopped first. The press then steps back through web history if
        // canGoBackInWeb allows it and history exists; otherwise it takes the default back
        // handling.
        cancelLoading();
        if (canGoBackInWeb() && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 当前是否位于webview页面内部,默认当前处于内部
     */
    public boolean canGoBackInWeb() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // parseIntent runs first because the window request below and the load in step2 read url.
        parseIntent(getIntent());

        // This test uses the raw URL text and does not depend on xl_showtype, unlike
        // options.noStatusBar.
        if (!TextUtils.isEmpty(url) && url.contains("xl_no_status=0")) {
            // A window feature has to be requested before content is added, which is why this
            // block comes before super.onCreate and initViews.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 去掉Activity上面的状态栏
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);
        CryptoUtils.applyImmersive(this);
        // step1
        {
            initViews();
        }
        // step2
        {
            // webView is used here without a null check, so a subclass's initViews must have
            // assigned it. An empty url leaves the page unloaded.
            webView.setWebViewActivity(this);
            webView.setFrom(from);
            webView.setExtraData(extraData);
            // PageLoadClient is what calls onPageStarting and onPageEnded below.
            webView.setWebViewClient(new PageLoadClient(this));
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrlOrScript(url);
            }
        }
    }

    public void onPageStarting(WebView view, String url, Bitmap favicon, boolean isShowStatusBar, boolean isShowNavTitle, boolean isShowSystemUi) {

    }

    public void onPageEnded(WebView view, String url) {

    }

    @Override
    public void onDestroy() {
        // The web view is released before the superclass teardown. It is also paused before the
        // superclass call in onPause and resumed after it in onResume.
        webView.release();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        webView.pauseWebView();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeWebView();
    }

    public static boolean isCurrentPageUrl(WebView view, String url) {
        // Returns true for a null view or a url of ".", and otherwise only when url equals
        // view.getUrl(). Two nulls also count as equal, since TextUtils.equals is null-safe.
        if (view == null) {
            return true;
        } else {
            if (!TextUtils.equals(url, ".")) {
                if (!TextUtils.equals(url, view.getUrl())) {
                    return false;
                }
            }
            return true;
        }
    }

    public void setNavigationBarTransparent(boolean isTransparent, boolean isRoundImage) {
    }
}
