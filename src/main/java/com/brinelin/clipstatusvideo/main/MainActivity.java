/*
 * Main screen holding a ViewPagerEx with swiping turned off and two lazy pages, home (0) and me
 * (1). The bottom navigation or back switches pages through selectTab, which tells the outgoing
 * page onSwitchOut and the incoming page onSwitchIn. handleIntent hands push-click intents to
 * PushNotificationManager. Back on the home page, when the fragment does not use it, shows an exit
 * dialog whose confirm button starts AdAniExitActivity. ExitReceiver is registered for
 * "ACTION_EXIT_APPLICATION" in onCreate and unregistered in onDestroy, which also clears the ad
 * position cache.
 */
package com.brinelin.clipstatusvideo.main;

import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import app.concurrent.TaskExecutor;
import app.extras.ShareHelper;
import app.home.pager.LazyLoadFragment;
import app.home.pager.MainPagerAdapter;
import app.home.pager.PageMarker;
import app.main.core.AppState;
import app.main.core.ExitReceiver;
import app.push.PushNotificationManager;
import app.push.message.PushMessage;
import app.push.permission.NotificationPermissionHelper;
import app.sink.StatEvent;
import app.startup.AppInitializer;
import app.startup.LaunchSource;
import app.ui.home.HomeFragment;
import commonui.dialog.CommonAlertDialog;

import com.max.game.online.R;
import com.xl.basic.xlui.view.ViewPagerEx;
import com.xl.oversea.ad.middleware.mgr.AdPosCacheMgr;

/**
 * 应用主页面Activity，包含底部导航与ViewPager页面容器。
 */
public class MainActivity extends AppCompatActivity implements PageMarker {

    /**
     * The nid is stored under "key_from_push"; when it equals "push", handleIntent skips push
     * handling for this intent.
     */
    public static void startFromPush(Context context, String nid) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_from_push", nid);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startHome(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_nav_tag", "home");
        intent.putExtra("key_nav_second_tab", "featured");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public MainPagerAdapter pagerAdapter;
    public ViewPagerEx viewPager;

    public NotificationPermissionHelper permissionHelper = new NotificationPermissionHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The shared exited flag is reset each time this activity is created.
        AppState.Holder.instance.exited = false;

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(navigationListener);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // With swiping off, pages change only through selectTab and back.
        viewPager.setCanScroll(false);

        // The launch intent is handled before the first tab is selected.
        handleIntent(getIntent());

        AppInitializer.dispatchAuthorityResult(AppInitializer.getInstance(), this);

        // Reports the launch source 5000 ms after creation on TaskExecutor's handler.
        TaskExecutor.handler.postDelayed(() -> {
            LaunchSource.report(MainActivity.this);
        }, 5000L);

        permissionHelper.showPermissionDialog(this);

        // On a fresh pager the current item is already 0, so old and new fragments match:
        // onSwitchOut is skipped and only onSwitchIn runs.
        selectTab(0);

        {
            StatEvent statEvent = ShareHelper.newStatEvent("manigames_homepage", "main_page_show");
            ShareHelper.sendRequest(statEvent);
        }

        // exit reciever
        IntentFilter filter = new IntentFilter();
        // Must match the action AdAniExitActivity.exitApp sends, and be registered through the
        // same LocalBroadcastManager.
        filter.addAction("ACTION_EXIT_APPLICATION");
        // Paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver, filter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 256) {
        }
    }

    @Override
    public void onBackPressed() {
        // Example: on page 1, the first back press returns to page 0, and a later press reaches
        // the fragment and then the dialog.
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            // 当前并不处从首页，则先跳转回首页
            viewPager.setCurrentItem(0);
            return;
        }
        LazyLoadFragment fragment = getCurrentFragment();
        if (null != fragment) {
            // Reached only with page 0 current, so the cast holds as long as the adapter puts a
            // HomeFragment at position 0.
            HomeFragment homeFragment = (HomeFragment) fragment;
            if (homeFragment.onBackPressed()) {
                // 当前页面已处理返回键
                return;
            }
        }

        // Any earlier dialog is dismissed first, so its reference is not lost and at most one is
        // shown.
        dismissExitDialog();

        exitDialog = new CommonAlertDialog(this);

        // Touching outside does not dismiss it; a cancel through back runs the empty listener and
        // leaves exitDialog set until the next dismissExitDialog.
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setTitle(R.string.exit_prompt_text_title);
        exitDialog.setContentText("");
        exitDialog.setNegativeText(R.string.exit_prompt_text_cancel);
        exitDialog.setPositiveText(R.string.exit_prompt_text_exit);
        exitDialog.setNegativeButton((dialog, which) -> {
            StatEvent statEvent = ShareHelper.newStatEvent("manigames_exit_popup", "exit_popup_click");
            statEvent.putString("clickid", "cancel");
            ShareHelper.sendRequest(statEvent);
            dismissExitDialog();
        });
        // Logs the click, closes the dialog and starts the exit screen with the ad enabled; the
        // app itself closes later through the exit broadcast.
        exitDialog.setPositiveButton((dialog, which) -> {
            StatEvent statEvent = ShareHelper.newStatEvent("manigames_exit_popup", "exit_popup_click");
            statEvent.putString("clickid", "exit");
            ShareHelper.sendRequest(statEvent);
            dismissExitDialog();

            AdAniExitActivity.start(this, "", true);
        });
        exitDialog.setOnCancelListener(dialog -> {
            // when user touch outside to dismiss, do nothing
        });

        // A show event is logged each time the dialog appears.
        StatEvent statEvent = ShareHelper.newStatEvent("manigames_exit_popup", "exit_popup_show");
        ShareHelper.sendRequest(statEvent);
        exitDialog.show();
    }

    /**
     * Null whenever no dialog is being tracked.
     */
    public CommonAlertDialog exitDialog;

    /**
     * 关闭退出弹窗
     */
    public final void dismissExitDialog() {
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same LocalBroadcastManager used for registration, then clears every
        // cached ad position.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
        AdPosCacheMgr.instance.clearAllCache();
    }

    /**
     * Built during construction, so it already exists when onCreate registers it.
     */
    public BroadcastReceiver exitReceiver = new ExitReceiver(this);

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean hasLaunchBusiness = handleIntent(intent);
        if (hasLaunchBusiness) {
            return;
        }

    }

    /**
     * Returns true only when a push message was found and handled; false for a null intent, a
     * "push" source, a suppressed manager, or no message.
     */
    public final boolean handleIntent(Intent intent) {
        boolean hasLaunchBusiness = false;
        if (null == intent) {
            return hasLaunchBusiness;
        }
        String from = intent.getStringExtra("key_from_push");
        // Intents from startFromPush with "push" return early without touching the suppression
        // flag.
        if (TextUtils.equals("push", from)) {
            return hasLaunchBusiness;
        }

        PushNotificationManager manager = PushNotificationManager.InstanceHolder.instance;
        // Within this class the flag is only set after it was false, so once a push is handled
        // here, later intents skip push handling.
        if (manager.notificationSuppressed) {
            return hasLaunchBusiness;
        }

        boolean isFromServer = false;
        PushMessage pushMessage = null;
        // The extras are parsed once just to test for a message id, then parsed again when one
        // exists.
        boolean hasGoogleMessageId = !TextUtils.isEmpty(PushMessage.fromBundle(intent.getExtras()).googleMessageId);

        if (hasGoogleMessageId) {
            pushMessage = PushMessage.fromBundle(intent.getExtras());
            manager.notificationSuppressed = true;
            hasLaunchBusiness = true;
        } else {
            pushMessage = intent.getParcelableExtra("extra_push_original_msg");
            isFromServer = intent.getBooleanExtra("extra_push_is_from_server", false);
            // Example: no message extra leaves the flag false and the result false, but
            // handleClick still runs with a null message.
            manager.notificationSuppressed = pushMessage != null;
            if (manager.notificationSuppressed) {
                hasLaunchBusiness = true;
            }
        }

        // Runs on every path that reaches here, whether or not pushMessage is null.
        manager.handleClick(this, pushMessage, isFromServer);

        return hasLaunchBusiness;
    }

    /**
     * 底部导航监听器，用于切换页面。
     */
    public BottomNavigationView.OnNavigationItemSelectedListener navigationListener
            = item -> {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                selectTab(0);
                return true;
            case R.id.navigation_me:
                selectTab(1);
                return true;
            default:
                break;
        }
        // Returning false for other ids leaves the tapped item unselected in BottomNavigationView.
        return false;
    };

    public final void selectTab(int position) {
        if (this.viewPager == null) {
            return;
        }
        // Taken before the page changes, so the old and new fragments can be compared.
        LazyLoadFragment lastFragment = getCurrentFragment();
        this.viewPager.setCurrentItem(position);
        LazyLoadFragment fragment = getCurrentFragment();

        // Example: selectTab(1) from page 0 calls onSwitchOut on page 0 and onSwitchIn on page 1;
        // reselecting the same page calls only onSwitchIn.
        if (null != lastFragment && lastFragment != fragment) {
            lastFragment.onSwitchOut();
        }

        if (null != fragment) {
            fragment.onSwitchIn();
        }
    }

    public final LazyLoadFragment getCurrentFragment() {
        if (null == pagerAdapter || null == viewPager) {
            return null;
        }
        int position = this.viewPager.getCurrentItem();
        // The cast requires the adapter to return a LazyLoadFragment for every position.
        Fragment fragment = pagerAdapter.getFragmentAt(position);
        return (LazyLoadFragment) fragment;
    }

}
