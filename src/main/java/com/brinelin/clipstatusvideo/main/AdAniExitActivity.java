/*
 * Exit screen shown after the user confirms exit. When asked to, it shows the ad for slot
 * "3023001" if that ad is available; otherwise exitApp runs after 1000 ms. exitApp cancels any
 * pending exitTask, sends a local exit broadcast and finishes. A system-wide receiver notes Home
 * presses, so returning to this screen schedules the exit again. Back exits at once. The static
 * accessors expose the handler and exitTask, so other classes can schedule or cancel the same
 * exit.
 */
package com.brinelin.clipstatusvideo.main;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.context.ContextProvider;
import app.main.core.AdCloseCallback;

import common.util.CommonUtils;

import com.max.game.online.R;
import com.xl.oversea.ad.middleware.XlAd;

public class AdAniExitActivity extends FragmentActivity {

    /**
     * Watches ACTION_CLOSE_SYSTEM_DIALOGS, which the system sends with reason "homekey" when Home
     * is pressed; other reasons are ignored.
     */
    private class HomeKeyReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Home键
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    // 处理主屏幕按键
                    homeKeyClicked = true;
                }
            }
        }
    }

    /**
     * Reset in onCreate and set only by the receiver; onResume reads it.
     */
    public boolean homeKeyClicked = false;
    public HomeKeyReceiver homeKeyReceiver;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, which is the main
     * thread for an activity field.
     */
    public Handler mHandler = new Handler();

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so callers pass an Activity context.
     */
    public static void start(Context context, String who, boolean showAniAd) {
        Intent intent = new Intent(context, AdAniExitActivity.class);
        intent.putExtra("show_ani_dlg_from", who);
        intent.putExtra("show_ani_ad", showAniAd);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeKeyClicked = false;
        setContentView(R.layout.layout_ani_exit_dialog_layout);

        boolean showAd = getIntent().getBooleanExtra("show_ani_ad", false);

        homeKeyReceiver = new HomeKeyReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered with the system, not locally, because the broadcast comes from the system;
        // onDestroy unregisters it.
        registerReceiver(this.homeKeyReceiver, homeFilter);

        if (showAd) {
            // When the ad is unavailable, this falls back to the same 1000 ms delayed exit used
            // when showAd is false.
            if (XlAd.checkIfAdAvailable("3023001")) {
                XlAd.show("3023001", null, new AdCloseCallback(this));
            } else {
                mHandler.postDelayed(exitTask, 1000);
            }
        } else {
            mHandler.postDelayed(exitTask, 1000);
        }

    }

    @Override
    public void onDestroy() {
        // The null check and reset mean unregisterReceiver runs once per registration;
        // unregistering twice would throw IllegalArgumentException.
        if (this.homeKeyReceiver != null) {
            unregisterReceiver(this.homeKeyReceiver);
            this.homeKeyReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed: it exits at once unless the activity is already finishing or destroyed.
            if (CommonUtils.isActivityInvalid(this)) {
                return true;
            }
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        StringBuilder sb = new StringBuilder("onResume============ ");
        sb.append("mHomeKeyClicked = ").append(this.homeKeyClicked);
        // Example: the user presses Home, the flag becomes true, and on returning onResume posts
        // exitApp for 1000 ms later.
        if (this.homeKeyClicked) {
            // 从后台返回后延时退出
            mHandler.postDelayed(exitTask, 1000);
        }
    }

    public final void exitApp() {
        // Cancels any pending delayed run, so exitApp does not run a second time after a manual
        // exit.
        mHandler.removeCallbacks(exitTask);
        String exitAction = TextUtils.isEmpty("") ? "ACTION_EXIT_APPLICATION" : "";
        LocalBroadcastManager helper = LocalBroadcastManager.getInstance(ContextProvider.getApplicationContext());
        Intent intent = new Intent(exitAction);
        // LocalBroadcastManager delivers only within this process, to MainActivity's receiver
        // registered on the same singleton.
        helper.sendBroadcast(intent);
        finish();
    }

    /**
     * A single Runnable instance, so the removeCallbacks call in exitApp cancels every pending
     * post of it.
     */
    public Runnable exitTask = () -> {
        exitApp();
    };

    public static Handler getHandler(AdAniExitActivity activity) {
        return activity.mHandler;
    }

    public static Runnable getExitTask(AdAniExitActivity activity) {
        return activity.exitTask;
    }

}
