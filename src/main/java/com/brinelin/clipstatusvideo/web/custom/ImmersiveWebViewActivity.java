/*
 * A web page screen with optional fullscreen, a title bar whose title follows options.titleType, a
 * loading overlay, and relays of foreground and screen state into the page. onCreate registers a
 * local receiver for "ACTION_DISMISS_LOADING" and may add a LoadingFragment that removes itself
 * after 20 s. initViews sets window flags, inflates the layout and runs initNavBar. It then
 * registers statusListener with ForegroundTracker and starts a ScreenStateMonitor, and onDestroy
 * undoes all three registrations. The static helpers take the activity as an argument to reach its
 * loading fragment, fullscreen container, title and back handling. onPageEnded sets
 * showBeforeRewardAd from the URL.
 */
package com.brinelin.clipstatusvideo.web.custom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import app.concurrent.TaskExecutor;
import app.context.ContextProvider;
import app.device.DeviceIdentity;
import app.extras.ShareHelper;
import app.loading.LoadingFragment;
import app.screen.receiver.ScreenStateMonitor;
import app.share.ShareManager;
import app.startup.ForegroundTracker;
import common.util.CryptoUtils;
import app.web.client.ImmersiveChromeClient;
import app.web.client.LoadingDismissReceiver;
import app.web.client.ManiActionCallback;
import app.web.client.WebViewActivity;

import com.max.game.online.R;
import com.xl.basic.xlui.widget.NavigationTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmersiveWebViewActivity extends WebViewActivity {

    public static final String TAG = ImmersiveWebViewActivity.class.getSimpleName();
    public NavigationTitleBar titleBar;
    public LoadingFragment loadingFragment;
    public ViewGroup fullscreenContainer;
    public ScreenStateMonitor screenMonitor;
    /**
     * Written only by onPageEnded. It starts false and is reset to false whenever a non-empty URL
     * lacks a usable isShowBeforeRewardAd pair.
     */
    public boolean showBeforeRewardAd = false;
    /**
     * Built once for this activity. It is registered in onCreate and unregistered in onDestroy
     * with the same application-context manager.
     */
    public BroadcastReceiver dismissLoadingReceiver = new LoadingDismissReceiver(this);

    public static LoadingFragment getLoadingFragment(ImmersiveWebViewActivity activity) {
        return activity.loadingFragment;
    }

    public static ViewGroup getFullscreenContainer(ImmersiveWebViewActivity activity) {
        return activity.fullscreenContainer;
    }

    @Override
    public void onPageEnded(WebView view, String url) {
        // Reads isShowBeforeRewardAd from url split on '&'. For example,
        // "a=1&isShowBeforeRewardAd=true" gives true. The first segment with exactly one '='
        // decides the value and later ones are ignored. "isShowBeforeRewardAd=" splits into one
        // part and is skipped. parseBoolean gives false for anything but "true", ignoring case.
        // With no match the flag resets to false; with an empty url it is left unchanged.
        if (!TextUtils.isEmpty(this.url)) {
            String[] splitUrlList = this.url.split("&");
            if (splitUrlList.length > 0) {
                for (String param : splitUrlList) {
                    if (!TextUtils.isEmpty(param) && param.contains("isShowBeforeRewardAd")) {
                        String[] isShowBeforeRewardAdList = param.split("=");
                        if (isShowBeforeRewardAdList.length == 2) {
                            try {
                                showBeforeRewardAd = Boolean.parseBoolean(isShowBeforeRewardAdList[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                }
            }
            showBeforeRewardAd = false;
        }
    }

    @Override
    public void initViews() {
        CryptoUtils.setStatusBarMode(this);
        // Fullscreen applies only when both isImmersive and noStatusBar are set.
        // requestWindowFeature must come before setContentView, and the catch keeps a rejected
        // request from stopping setup.
        if (options.isImmersive && options.noStatusBar) {
            try {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            } catch (Throwable ignored) {
            }

            Window window = getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        setContentView(R.layout.activity_immersive_web_view);
        webView = findViewById(R.id.webview);
        fullscreenContainer = findViewById(R.id.video_fullscreen_container);
        initNavBar();
        // added only if this listener is not registered yet
        ForegroundTracker.getInstance().addListener(statusListener);

        screenMonitor = new ScreenStateMonitor(this);
        // ManiActionCallback gets this activity so screen events can be passed on to it.
        screenMonitor.setScreenListener(new ManiActionCallback(this));
        // listens for screen on/off/unlock and reports the current screen state right away
        screenMonitor.registerReceiver();
    }

    /**
     * Status 1 sends action 0 and status 2 sends action 1, and other statuses are ignored. For
     * example, status 2 at time t runs "javascript:window.G_xl_mani_action(1,t)" with t in epoch
     * milliseconds.
     */
    public ForegroundTracker.ForegroundListener statusListener = status -> {
        if (status == 1) {
            webView.loadUrlOrScript("javascript:window.G_xl_mani_action(0," + System.currentTimeMillis() + ")");
        } else if (status == 2) {
            webView.loadUrlOrScript("javascript:window.G_xl_mani_action(1," + System.currentTimeMillis() + ")");
        }
    };

    /**
     * 移除加载中的菊花
     */
    public final void hideLoadingFragment() {
        // Both the broadcast receiver and the 20 s timeout can call this. The null check and the
        // reset below make every call after the first a no-op.
        if (loadingFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(loadingFragment);
            transaction.commit();
            // The fragment's container is hidden too, so no empty overlay stays over the page.
            findViewById(R.id.screen_loading_layout).setVisibility(View.GONE);
            loadingFragment = null;
        }
    }

    public void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void initNavBar() {
        titleBar = findViewById(R.id.nav_title_bar);
        titleBar.setOnBackClick(v -> {
            if (interceptBackPress(2)) {
                return;
            }
            finish();
        });
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        String title = intent.getStringExtra("title");
        String from = intent.getStringExtra("from");
        webView.setFrom(from);

        // titleType 0 means unset. A usable intent title makes it 3, which only fills an empty
        // bar, and no title makes it 2, which follows page titles. Values already set are kept,
        // and 1 always clears the title.
        if (!ShareHelper.isInvalidValue(title)) {
            titleBar.setTitle(title);
            if (options.titleType == 0) {
                options.titleType = 3;
            }
        } else {
            if (options.titleType == 0) {
                options.titleType = 2;
            }
        }

        if (options.titleType == 1) {
            titleBar.setTitle("");
        }
        if (null != webView) {
            webView.setSupportFullScreenVideo(true);
        }
        webView.setWebChromeClient(new ImmersiveChromeClient(this));
        // These white settings are provisional, since setNavigationBarTransparent then picks the
        // title color and back image. The ColorDrawable set here is the one whose alpha it
        // changes.
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setBackground(new ColorDrawable(Color.WHITE));
        setNavigationBarTransparent(isTransparent(), isRoundImage());

        // Back-arrow and bar visibility change only in immersive mode. Otherwise the layout's
        // defaults stay.
        if (options.isImmersive) {
            titleBar.setNavBackVisible(!options.noBack);
            titleBar.setVisibility(options.noTitleBar ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code goes to ShareManager, and it goes before the superclass sees the
        // result.
        ShareManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (interceptBackPress(1)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(ContextProvider.getApplicationContext()).registerReceiver(dismissLoadingReceiver,
                new IntentFilter("ACTION_DISMISS_LOADING"));
        // The loading overlay is shown only on a supported device, with a non-empty url and when
        // isLoading() is true.
        if (DeviceIdentity.isSupported(this)
                && !TextUtils.isEmpty(url)
                && isLoading()) {
            // An existing fragment is reused instead of creating a second one.
            if (loadingFragment == null) {
                loadingFragment = new LoadingFragment();
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.screen_loading_layout, loadingFragment);
            transaction.show(loadingFragment);
            transaction.commit();
            // After 20000 ms a fragment that is still showing is marked cancelled and removed. If
            // a dismiss broadcast came first, loadingFragment is already null and nothing happens.
            TaskExecutor.mainHandler.postDelayed(() -> {
                if (loadingFragment != null) {
                    loadingFragment.setCancelled(true);
                    hideLoadingFragment();
                }
            }, 20000L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // screenMonitor is null when initViews never ran, so the check avoids unregistering a
        // receiver that was never set up.
        if (screenMonitor != null) {
            screenMonitor.unregisterReceiver();
        }
        LocalBroadcastManager.getInstance(ContextProvider.getApplicationContext()).unregisterReceiver(dismissLoadingReceiver);
        ForegroundTracker.getInstance().removeListener(statusListener);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
    }

    public static boolean handleBackPress(ImmersiveWebViewActivity activity, int type) {
        return activity.interceptBackPress(type);
    }

    @Override
    public int getTitleBarHeight() {
        // The title bar's height in pixels. It is 0 until initNavBar has
        // set titleBar, and also 0 before the bar has been laid out.
        return titleBar != null ? titleBar.getHeight() : 0;
    }

    /**
     * 打开网页
     *
     * @param context 上下文
     * @param title   标题
     * @param url     地址
     */
    public static void start(Context context, String title, String url, String from) {
        // Unlike CustomWebViewActivity.createIntent, this sets no "is_immersion" extra. It always
        // adds an empty "extra_data" extra and starts the activity at once.
        Intent intent = new Intent(context, ImmersiveWebViewActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("extra_data", "");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setNavigationBarTransparent(boolean isTransparent, boolean isRoundImage) {
        // A transparent bar gets a white title and a background alpha of 0 over the page. An
        // opaque bar gets the primary title color, alpha 255 and a colored status bar.
        // setStatusBarColor works only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared. In both branches isRoundImage picks nav_back instead of
        // the white arrow selector.
        if (isTransparent) {
            /**
             * 把前景色换成白色，方便透明导航查看
             */
            titleBar.setTitleColor(Color.WHITE);


            if (isRoundImage) {
                titleBar.setNavBackImage(getResources().getDrawable(R.drawable.nav_back));
            } else {
                titleBar.setNavBackImage(getResources().getDrawable(R.drawable.commonui_arrow_back_white_selector));
            }
            titleBar.getBackground().setAlpha(0);
            Window window = getWindow();
            CryptoUtils.setStatusBarMode(this);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            titleBar.setTitleColor(getResources().getColor(R.color.commonui_text_color_primary_title));


            if (isRoundImage) {
                titleBar.setNavBackImage(getResources().getDrawable(R.drawable.nav_back));
            } else {
                titleBar.setNavBackImage(getResources().getDrawable(R.drawable.commonui_arrow_back_white_selector));
            }
            titleBar.getBackground().setAlpha(255);

            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.commonui_loading_btn_text_color));
        }
        // postInvalidate queues a redraw so the new colors and alpha take effect.
        titleBar.postInvalidate();
    }

    public static void dismissLoading(ImmersiveWebViewActivity activity) {
        activity.hideLoadingFragment();
    }

    /**
     * Mode 1 always blanks the title, and mode 2 mirrors usable page titles. Mode 2 blanks the bar
     * for invalid ones or ones isCurrentPageUrl matches. Mode 3 fills only an empty bar, so an
     * intent title "News" is not replaced by a page title "Home".
     */
    public static void updateTitle(ImmersiveWebViewActivity activity, WebView view, String title) {
        if (activity.options.titleType == 1) {
            activity.titleBar.setTitle("");
        } else {
            if (!ShareHelper.isInvalidValue(title) && !WebViewActivity.isCurrentPageUrl(view, title)) {
                if (activity.options.titleType == 2) {
                    activity.titleBar.setTitle(title);
                } else if (activity.options.titleType == 3) {
                    // only fill in the title when the bar has none yet
                    TextView textView = activity.titleBar.getTitleTextView();
                    if (textView != null && TextUtils.isEmpty(textView.getText())) {
                        activity.titleBar.setTitle(title);
                    }
                }
            } else {
                if (activity.options.titleType == 2) {
                    activity.titleBar.setTitle("");
                }
            }
        }
    }

    @Override
    public void onPageStarting(WebView webView, String url, Bitmap bitmap, boolean isShowStatusBar, boolean isShowNavTitle, boolean isShowSystemUi) {
        // These flags only hide the status bar, title text or system UI, and never show them
        // again.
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
     * The bridge receives {"backPressType":type}, and the return value is its immediate answer. If
     * the page later declines, WebViewActivity's onBackPressed runs directly, skipping this
     * class's override. Without a bridge the result is false, so the caller does its default back
     * step.
     */
    public final boolean interceptBackPress(int type) {
        if (webView != null && webView.getJsBridge() != null) {
            ValueCallback<Boolean> valueCallback = canIntercept -> {
                if (!canIntercept) {
                    ImmersiveWebViewActivity.super.onBackPressed();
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
}
