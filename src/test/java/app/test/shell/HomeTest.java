/*
 * Opens MainActivity as startHome starts it, then checks the home tab. That covers the page loaded
 * and the script the screen runs, the loading spinner and pull-to-refresh, visit-time stats, the
 * avatar and drawer, a push click that reaches an open screen, and the back-button exit flow
 * through the exit screen. openHome keeps the activity's controller in a field so tests can drive
 * lifecycle steps and new intents on the same activity. tearDown forgets any logged-in user after
 * each test, and stats are read back from the local server through Shell.
 */
package app.test.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.main.core.AppState;
import app.push.PushNotificationManager;
import app.push.message.PushMessage;
import app.testing.Loop;
import app.toast.ToastUtils;
import app.ui.home.HomeFragment;

import com.brinelin.clipstatusvideo.main.AboutActivity;
import com.brinelin.clipstatusvideo.main.AdAniExitActivity;
import com.brinelin.clipstatusvideo.main.MainActivity;
import com.brinelin.clipstatusvideo.main.usercenter.UserAccountSettingActivity;
import com.cyvolio.login.LoginActivity;
import com.max.game.online.R;
import com.xl.oversea.ad.middleware.mgr.AdPosCacheMgr;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The home screen, the avatar and drawer, and the exit flow. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The URL the home fragment's web view is expected to load.
     */
    private static final String HOME_PAGE = "https://games.portal.example/games/home/index/index.html";

    /**
     * Set by each call to openHome and used for pause, stop, restart and newIntent on that
     * activity.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // A login left by one test would change what the avatar click does in the next.
        Loop.forgetUser();
    }

    @Test
    public void homeScreenShowsTheHomePageAndTalksToIt() throws Exception {
        LocalServer server = Loop.server();
        MainActivity main = openHome();
        // the home page's drawer has the id "navigation" too, so the bottom bar is found as the pager's sibling
        ViewGroup content = (ViewGroup) main.viewPager.getParent();
        // The view that follows the view pager in their shared parent is taken as the bottom bar.
        BottomNavigationView navigation = (BottomNavigationView) content.getChildAt(content.indexOfChild(main.viewPager) + 1);
        assertEquals(R.id.navigation_home, navigation.getSelectedItemId());
        HomeFragment home = (HomeFragment) main.getCurrentFragment();
        assertEquals(HOME_PAGE, shadowOf(web(home)).getLastLoadedUrl());
        // After loading, the last script run is window.G_xl_mani_home(), which the screen
        // evaluates on the page.
        assertEquals("window.G_xl_mani_home()", shadowOf(web(home)).getLastEvaluatedJavascript());
        // Only the call matters here; its returned event is not used.
        Shell.stat(server, "manigames_homepage", "main_page_show");
        assertEquals("1", Shell.stat(server, "manigames_authority", "notification_authority_success").getString("result"));

        // the spinner stays until the page has loaded
        assertEquals(View.VISIBLE, home.loadingView.getVisibility());
        // The page finish is fired by calling the web view client's onPageFinished directly.
        shadowOf(web(home)).getWebViewClient().onPageFinished(web(home), HOME_PAGE);
        assertEquals(View.GONE, home.loadingView.getVisibility());

        // pull to refresh asks the page to refresh, or says there is no network
        pull(home);
        assertEquals("G_xl_mani_refresh()", shadowOf(web(home)).getLastEvaluatedJavascript());
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a marker script "none" is evaluated first, so the next check
        // shows that the pull ran no refresh script.
        shadowOf(cm).setActiveNetworkInfo(null);
        web(home).evaluateJavascript("none", null);
        pull(home);
        assertEquals("none", shadowOf(web(home)).getLastEvaluatedJavascript());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.xlui_toast_text);
        assertEquals(main.getString(R.string.commonui_no_network_toast), toast.getText().toString());
        // pulled again after another toast, it is not said again within 10 s
        ToastUtils.showToast(main, "other");
        // The count is taken after the other toast, so a repeated no-network toast would raise it.
        int shown = ShadowToast.shownToastCount();
        pull(home);
        assertEquals(shown, ShadowToast.shownToastCount());

        // each time the tab shows again the page hears of it, and each visit's time is reported
        home.visitStartTime = System.currentTimeMillis() - 4000;
        controller.pause().stop();
        JSONObject visit = Shell.stat(server, "manigames_homepage", "home_use_duration");
        assertTrue(visit.getLong("use_duration") >= 4);
        // The marker script again proves that the restart itself evaluates the home call.
        web(home).evaluateJavascript("none", null);
        controller.restart().resume();
        assertEquals("window.G_xl_mani_home()", shadowOf(web(home)).getLastEvaluatedJavascript());

        // "Me" has no page of its own (one tab), so the pager stays on home
        navigation.setSelectedItemId(R.id.navigation_me);
        assertEquals(R.id.navigation_me, navigation.getSelectedItemId());
        // Index 0 is the home page.
        assertEquals(0, main.viewPager.getCurrentItem());
    }

    @Test
    public void avatarOpensLoginOrTheDrawerWhoseItemsOpenTheirScreens() {
        LocalServer server = Loop.server();
        MainActivity main = openHome();
        HomeFragment home = (HomeFragment) main.getCurrentFragment();
        // While logged out, the avatar click starts the login screen.
        home.userAvatar.performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // After Shell.login, the same click opens the drawer instead of starting an activity.
        Shell.login();
        home.userAvatar.performClick();
        // The drawer slides open as the window draws, so its open state is only checked after
        // frames.
        frames(main);
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.END));
        assertNull(shadowOf(main).getNextStartedActivity());
        // back closes the drawer first, and asks nothing
        main.onBackPressed();
        assertNull(main.exitDialog);
        frames(main);
        assertFalse(home.drawerLayout.isDrawerOpen(Gravity.END));

        NavigationView drawer = home.getView().findViewById(R.id.navigation);
        // performIdentifierAction runs a menu item's action as a tap would, here with flags 0.
        drawer.getMenu().performIdentifierAction(R.id.about, 0);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.exit_account, 0);
        assertEquals(UserAccountSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Shell.stat(server, "manigames_set", "about");
        Shell.stat(server, "manigames_set", "exit_account");
    }

    @Test
    public void pushClickReachesTheOpenHomeScreen() {
        PushNotificationManager push = PushNotificationManager.InstanceHolder.instance;
        // notificationSuppressed is cleared before and after the test, so this shared instance is
        // left in the same state for other tests.
        push.notificationSuppressed = false;
        try {
            MainActivity main = openHome();
            PushMessage message = new PushMessage();
            message.googleMessageId = "g-" + System.nanoTime();
            // newIntent delivers the push to the activity that is already open; the test expects
            // it to start MainActivity again with key_from_push set to push.
            controller.newIntent(new Intent(main, MainActivity.class).putExtra("extra_push_original_msg", message));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("push", next.getStringExtra("key_from_push"));
        } finally {
            push.notificationSuppressed = false;
        }
    }

    @Test
    public void backOnHomeAsksThenExitClosesTheApp() {
        LocalServer server = Loop.server();
        // With the ad cache empty there is no exit ad, so the exit screen takes the timed close
        // checked below.
        AdPosCacheMgr.instance.clearAllCache();
        // a home screen that is gone no longer hears the exit
        ActivityController<MainActivity> gone = Robolectric.buildActivity(MainActivity.class).setup();
        gone.pause().stop().destroy();
        MainActivity main = openHome();
        main.onBackPressed();
        assertTrue(main.exitDialog.isShowing());
        Shell.stat(server, "manigames_exit_popup", "exit_popup_show");
        // Cancel dismisses the dialog, clears the exitDialog field and starts nothing.
        main.exitDialog.findViewById(R.id.dlg_cancel_btn).performClick();
        assertNull(main.exitDialog);
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onBackPressed();
        main.exitDialog.findViewById(R.id.dlg_confirm_btn).performClick();
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(AdAniExitActivity.class.getName(), exit.getComponent().getClassName());
        // show_ani_ad is true even though no ad is cached.
        assertTrue(exit.getBooleanExtra("show_ani_ad", false));
        Loop.until("cancel and exit clicks", () -> Shell.stats(server, "manigames_exit_popup", "exit_popup_click").size() == 2);

        // with no exit ad cached the exit screen closes the app after 1 s
        AdAniExitActivity exitScreen = Robolectric.buildActivity(AdAniExitActivity.class, exit).setup().get();
        // Idling 1000 ms covers the exit screen's wait before it closes itself and the home
        // screen.
        Loop.idleFor(1000);
        Loop.until("home closed", main::isFinishing);
        assertTrue(exitScreen.isFinishing());
        // The destroyed screen was never finished, so the exit reached only the live home screen.
        assertFalse(gone.get().isFinishing());
        assertTrue(AppState.Holder.instance.exited);
    }

    /**
     * startHome only starts an activity, so the intent is read back from the application's shadow
     * and built with setup; a 100 ms idle lets posted work run.
     */
    private MainActivity openHome() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity.startHome(app);
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Loop.idleFor(100);
        return controller.get();
    }

    /** A second of screen frames: the drawer slides as the screen draws. */
    private static void frames(MainActivity main) {
        View root = main.getWindow().getDecorView();
        // The canvas matches the decor view's size. Each 16 ms step idles the looper and then
        // draws, for 63 frames in total (t from 0 to 992).
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int t = 0; t < 1000; t += 16) {
            Loop.idleFor(16);
            root.draw(canvas);
        }
    }

    private static WebView web(HomeFragment home) {
        return home.webView.getWebView();
    }

    /** What the pull gesture ends in: the layout's refresh listener. */
    private static void pull(HomeFragment home) throws Exception {
        // mListener is SwipeRefreshLayout's private field for the refresh listener; reading it by
        // reflection triggers a refresh without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.refreshLayout)).onRefresh();
    }
}
