/*
 * Shows a login page with a Google button and a close button, and reports each login attempt as
 * statistics events. Callers open it with start, whose extras onCreate reads back. onCreate ties
 * the shared LoginManager instance's third-party manager to this activity's lifecycle and
 * registers the activity as a result callback. A click either logs out an existing session or
 * starts Google login, and activity results are passed on to the third-party manager. onResult
 * re-enables the button, sends a login_result event and decides by code whether to close, while
 * finish settles any login still pending.
 */
package com.cyvolio.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.extras.ShareHelper;
import app.sink.StatEvent;
import app.toast.ToastUtils;
import app.device.DeviceIdentity;
import app.login.LoginManager;
import app.login.LoginStatusCallback;
import app.login.ActivityLoginListener;
import app.login.callback.ResultCallback;
import app.user.session.ErrorInfo;

import com.xl.basic.xlui.StatusBarHelper;
import com.xl.basic.xlui.widget.TranslucentStatusPlaceholder;
import com.cyvolio.login.view.LoginButton;

/**
 * 登录页面。
 */

public class LoginActivity extends FragmentActivity implements ResultCallback {

    /**
     * Sent as login_status in every login_result event.
     */
    public String loginStatus = "1";
    /**
     * Set on each Google button click; onResult subtracts it from the current elapsed time, so if
     * onResult runs before any click, load_duration is the whole time since boot.
     */
    public long loginStartTime;

    /**
     * onCreate reads both extras under these keys; a missing boolean becomes false and a missing
     * from becomes null.
     */
    public static void start(Activity activity, boolean isShowCoinGuideView, String from) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("key_is_show_coin_guide_view", isShowCoinGuideView);
        intent.putExtra("key_from", from);
        activity.startActivity(intent);
    }

    public LoginButton googleLoginButton = null;

    /**
     * Anything posted here is dropped in onDestroy, which clears all callbacks and messages with a
     * null token.
     */
    public Handler mHandler = new Handler();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes on to the third-party manager, which feeds the Facebook callback
        // manager and, for request code 1000, parses the Google sign-in result.
        LoginManager.Holder.INSTANCE.thirdLoginManager.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The 200 ms fade-out of the status bar placeholder starts after the default back handling
        // has run.
        super.onBackPressed();
        Animation hide = new AlphaAnimation(1.0f, 0.0f);
        hide.setDuration(200);
        statusBarPlaceholder.startAnimation(hide);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setTranslucent(this);

        setContentView(R.layout.activity_login);

        long loginTimeStart = System.currentTimeMillis();

        // Observing the lifecycle makes the manager create its Facebook callback manager on
        // ON_CREATE and unregister it on ON_DESTROY; onActivityResult needs that callback manager
        // to exist.
        getLifecycle().addObserver(LoginManager.Holder.INSTANCE.thirdLoginManager);
        // Paired with the removal from callbacks in onDestroy, so onResult is reachable only while
        // this activity is alive.
        LoginManager.Holder.INSTANCE.addCallback(this);
        boolean isInShowCoinGuideView = getIntent().getBooleanExtra("key_is_show_coin_guide_view", false);

        entryFrom = getIntent().getStringExtra("key_from");

        // initView assigns googleLoginButton and statusBarPlaceholder, so it must run before the
        // next lines and before any back press.
        initView();

        googleLoginButton.setClickable(true);
        googleLoginButton.hideLoading();

        // Observed with this activity as owner, so LiveData stops delivering status updates once
        // the activity is destroyed.
        LoginManager.Holder.INSTANCE.loginStatus.liveData.observe(this, new LoginStatusCallback(this));
    }

    /**
     * Reported as loginfrom and set again to google on each click.
     */
    public String loginFrom = "google";
    /**
     * Taken from the key_from extra; null when the caller gave none, and sent as from in the click
     * event.
     */
    public String entryFrom;

    private void initView() {
        statusBarPlaceholder = findViewById(R.id.status_bar_placeholder);
        // The placeholder fades in over 300 ms when the page opens.
        Animation show = new AlphaAnimation(0f, 1f);
        show.setDuration(300);
        statusBarPlaceholder.startAnimation(show);
        googleLoginButton = findViewById(R.id.btn_google_login);
        googleLoginButton.setThirdLoginType("google");
        googleLoginButton.setOnClickListener(view -> {

            // When the check fails, only a no-network toast is shown and the button stays
            // clickable, so no login starts.
            if (!DeviceIdentity.isAvailable(LoginActivity.this)) {
                ToastUtils.showNoNetworkToast(LoginActivity.this);
                return;
            }

            // The button stays disabled with a loading state until onResult restores it, which
            // blocks double clicks during a login.
            googleLoginButton.showLoading();
            googleLoginButton.setClickable(false);

            LoginManager loginManager = LoginManager.Holder.INSTANCE;
            // An existing session is logged out first, through ActivityLoginListener, instead of
            // starting a second login on top of it.
            if (loginManager.isLoggedIn()) {
                loginManager.logout(LoginActivity.this, new ActivityLoginListener(loginManager, LoginActivity.this), false);
            } else {
                loginManager.startGoogleLogin(LoginActivity.this);
            }

            loginFrom = "google";

            // elapsedRealtime is used so that wall-clock changes do not distort the measured
            // duration.
            loginStartTime = SystemClock.elapsedRealtime();
            StatEvent event = ShareHelper.newLoginStatEvent("login_account_lick");
            event.putString("from", entryFrom);
            ShareHelper.sendRequest(event);
        });

        findViewById(R.id.btn_close).setOnClickListener(view -> {
            onBackPressed();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginManager.Holder.INSTANCE.callbacks.remove(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public TranslucentStatusPlaceholder statusBarPlaceholder;

    @Override
    public void finish() {
        super.finish();

        LoginManager loginManager = LoginManager.Holder.INSTANCE;
        // The shared flag is cleared on every close, whichever way the page ends.
        loginManager.loginInProgress = false;
        int loginStep = loginManager.loginStatusReporter.value;
        // Step 0 (page launched, no result yet) is reported as an error with code 3. Step 1 is
        // cancelled through the third-party manager, which reports code 1.
        if (loginStep == 0) {
            loginManager.onLoginCompleted(new ErrorInfo(3, ""));
        } else if (loginStep == 1) {
            loginManager.thirdLoginManager.cancelLogin();
        }

        // Applies the closing animations after super.finish has run.
        overridePendingTransition(R.anim.login_page_close_enter_anim, R.anim.login_page_close_exit_anim);
    }

    @Override
    public void onResult(boolean isSucc, int code, Object rsp) {
        //登录回调

        googleLoginButton.setClickable(true);
        // Every result, success or failure, returns the button to its idle state so the user can
        // try again.
        googleLoginButton.hideLoading();

        // Stays empty unless rsp is an ErrorInfo; a null rsp or any other type sends an empty
        // error_result.
        String errorResult = "";

        if (null != rsp) {
            if (rsp instanceof ErrorInfo) {
                errorResult = ((ErrorInfo) rsp).errorMsg;
            }
        }

        String uid = LoginManager.Holder.INSTANCE.getUserId();
        long loadDuration = SystemClock.elapsedRealtime() - this.loginStartTime;
        String result = isSucc ? "success" : "fail";
        String errcode = String.valueOf(code);

        StatEvent event = ShareHelper.newLoginStatEvent("login_result");
        // logintype is always 2 for logins from this page.
        event.putInt("logintype", 2);
        event.putString("login_status", loginStatus);
        event.putString("account", uid);
        event.putString("loginfrom", loginFrom);
        event.putLong("load_duration", loadDuration);
        event.putString("result", result);
        event.putString("errcode", errcode);
        event.putString("error_result", errorResult);
        ShareHelper.sendRequest(event);

        // Codes 0 and 3 close the page, and code 1 (the cancel code used by the third-party
        // manager) leaves it open for a retry. Any other code, such as 400000 plus a Google status
        // code, signs out of Google and keeps the page open.
        if (code == 0) {
            finish();
        } else if (code == 3) {
            // 用户手动取消
            finish();
        } else if (code == 1) {
            // 用户关闭了登录
        } else {
            //未知原因
            LoginManager.Holder.INSTANCE.thirdLoginManager.logout("google", this);
        }
    }
}
