/*
 * Home tab fragment that shows a web page in a CustomWebView with pull-to-refresh, a right-side
 * navigation drawer, and user avatars that follow login state. onViewCreated wires the views,
 * loads the home page and registers two listeners on the LoginManager singleton, which onDestroy
 * removes. The lazy visibility callbacks call a page script when the tab becomes visible and send
 * a usage-duration stat when it becomes invisible. The web view is paused and resumed with the
 * fragment and released when the view or the fragment is destroyed.
 */
package app.ui.home;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.login.LoginManager;
import app.login.callback.LoginStateListener;
import app.login.callback.ResultCallback;
import app.home.pager.LazyLoadFragment;
import app.extras.ShareHelper;
import app.sink.StatEvent;
import app.toast.ToastUtils;
import app.common.base.utils.network.NetworkHelper;

import com.brinelin.clipstatusvideo.main.AboutActivity;
import com.brinelin.clipstatusvideo.main.usercenter.UserAccountSettingActivity;
import com.brinelin.clipstatusvideo.web.custom.webview.CustomWebView;
import com.max.game.online.R;

public class HomeFragment extends LazyLoadFragment implements NavigationView.OnNavigationItemSelectedListener {

    public ProgressBar loadingView;
    public SwipeRefreshLayout refreshLayout;
    public CustomWebView webView;
    public ImageView navAvatar;
    public ImageView userAvatar;
    public DrawerLayout drawerLayout;
    /**
     * Wall-clock millis when the tab last became visible; 0 means no visit is being timed.
     */
    public long visitStartTime;

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onDestroy() {

        // The null check skips this when onDestroyView has already released and cleared the web
        // view.
        if (webView != null) {
            webView.release();
            webView = null;
        }

        LoginManager manager = LoginManager.Holder.INSTANCE;
        // These are the same field instances that were registered in onViewCreated, so the removal
        // matches them.
        manager.listeners.remove(avatarListener);
        manager.callbacks.remove(loginListener);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.release();
            // Clearing the field makes later onPause and onResume calls skip the released view.
            webView = null;
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.pauseWebView();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page resumes only when visibleDispatched is set, so the page of a hidden tab stays
        // paused.
        if (visibleDispatched && webView != null) {
            webView.resumeWebView();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        webView = view.findViewById(R.id.webview);
        loadingView = view.findViewById(R.id.loading_view);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorAccent);
            // The spinner stops at once, and the page is asked to refresh itself through its
            // G_xl_mani_refresh script; with no network, only a toast shows.
            refreshLayout.setOnRefreshListener(() -> {
                refreshLayout.setRefreshing(false);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    if (!NetworkHelper.isNetworkAvailable(activity)) {
                        ToastUtils.showNoNetworkToast(getContext());
                    } else if (webView != null) {
                        webView.loadUrlOrScript("javascript:G_xl_mani_refresh()");
                    }
                }
            });
            // Refresh starts disabled; the scroll listener below turns it on only at the top of
            // the page.
            refreshLayout.setEnabled(false);
        }

        webView.setWebViewClient(new HomeWebViewClient(this));

        // t is the vertical scroll offset. The pull gesture is allowed only at offset 0, so
        // scrolling up inside the page is not taken as a refresh.
        webView.setOnScrollChangedListener((l, t, oldL, oldT) -> {
            if (t == 0) {
                refreshLayout.setEnabled(true);
            } else {
                refreshLayout.setEnabled(false);
            }
        });

        NavigationView navigationView = view.findViewById(R.id.navigation);
        // A null tint list keeps the menu icons' own colors.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        View header = navigationView.getHeaderView(0);
        userAvatar = view.findViewById(R.id.iv_user_avatar);
        drawerLayout = view.findViewById(R.id.drawer);
        // The drawer avatar lives in the header view, not in the fragment layout, so it is looked
        // up there.
        navAvatar = header.findViewById(R.id.ic_avatar);

        LoginManager loginManager = LoginManager.Holder.INSTANCE;

        // Avatars are filled now for a user who is already logged in; later changes arrive through
        // the two listeners.
        if (loginManager.isLoggedIn()) {
            String pic = loginManager.xlLogin.userInfo.avatarUrl;
            ShareHelper.loadImage(pic, userAvatar, 0);
            ShareHelper.loadImage(pic, navAvatar, 0);
        }

        // When logged out this starts login from "home_portrait", and when logged in it calls
        // drawerLayout.openDrawer with Gravity.END. Both paths send the click stat.
        userAvatar.setOnClickListener(v -> {
            if (!loginManager.isLoggedIn()) {
                loginManager.launchLogin(getActivity(), "home_portrait", null, false);
            } else if (drawerLayout != null) {
                drawerLayout.openDrawer(Gravity.END);
            }

            StatEvent event = ShareHelper.newStatEvent("manigames_login", "login_portrait_click");
            ShareHelper.sendRequest(event);
        });

        // The drawer avatar only starts login when logged out; unlike userAvatar it never opens
        // the drawer.
        navAvatar.setOnClickListener(v -> {
            if (!loginManager.isLoggedIn()) {
                loginManager.launchLogin(getActivity(), "home_portrait", null, false);
            }
            StatEvent event = ShareHelper.newStatEvent("manigames_login", "login_portrait_click");
            ShareHelper.sendRequest(event);
        });

        if (webView != null) {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }

            String param = "https://games.portal.example/games/home" +
                    "/index/index.html";
            webView.loadUrlOrScript(param);
        }

        //subscribe login state
        loginManager.addListener(avatarListener);
        loginManager.addCallback(loginListener);
        loginManager.addListener(avatarListener);
        loginManager.addCallback(loginListener);
    }

    @Override
    public void onVisibleLazy(boolean isFirstVisible) {

        long visitTime = SystemClock.elapsedRealtime();
        // Wall-clock time is used so the start and end values in the stat are epoch seconds.
        this.visitStartTime = System.currentTimeMillis();

        if (webView != null) {
            // This runs on every visible transition, first or not.
            webView.loadUrlOrScript("javascript:window.G_xl_mani_home()");
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.exit_account:
                UserAccountSettingActivity.start(getContext());
                StatEvent event = ShareHelper.newStatEvent("manigames_set", "exit_account");
                ShareHelper.sendRequest(event);
                break;
            case R.id.about:
                AboutActivity.start(getContext());
                StatEvent aboutEvent = ShareHelper.newStatEvent("manigames_set", "about");
                ShareHelper.sendRequest(aboutEvent);
                break;
            default:
                break;

        }

        // This runs for every item, unknown ones included, so any selection closes the drawer.
        drawerLayout.closeDrawers();
        return true;
    }

    /**
     * Closes the drawer when it is open; false lets the activity handle back.
     */
    public boolean onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
            return true;
        }
        return false;
    }

    /**
     * Does nothing when the layout has no loading view.
     */
    public static void hideLoading(HomeFragment homeFragment) {
        if (homeFragment.loadingView != null) {
            homeFragment.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInvisibleLazy(boolean isFirstVisible) {

        // A stat is sent only while a visit is being timed, and resetting the time to 0 afterwards
        // stops a second report for the same visit.
        if (this.visitStartTime > 0) {
            long visitEnd = System.currentTimeMillis();
            long time = this.visitStartTime;

            StatEvent event = ShareHelper.newStatEvent("manigames_homepage", "home_use_duration");
            // For example, visible at 1,000,000 ms and hidden at 1,065,500 ms gives use_duration
            // 65, start_time 1000 and end_time 1065; integer division truncates.
            event.putLong("use_duration", (visitEnd - time) / 1000);
            event.putLong("start_time", time / 1000);
            event.putLong("end_time", visitEnd / 1000);
            ShareHelper.sendRequest(event);
            this.visitStartTime = 0;
        }
    }


    /**
     * On a successful login, both avatars are reloaded from the account's avatarUrl; a failure
     * leaves them unchanged.
     */
    public ResultCallback loginListener = (success, code, raw) -> {
        if (success) {
            LoginManager manager = LoginManager.Holder.INSTANCE;
            String pic = manager.xlLogin.userInfo.avatarUrl;
            ShareHelper.loadImage(pic, userAvatar, 0);
            ShareHelper.loadImage(pic, navAvatar, 0);
        }
    };

    /**
     * Any login-state change, whatever the state, reloads both avatars with an empty URL and the
     * default drawable.
     */
    public LoginStateListener avatarListener = state -> {
        ShareHelper.loadImage("", userAvatar, R.drawable.ic_avatar_small_default);
        ShareHelper.loadImage("", navAvatar, R.drawable.ic_avatar_small_default);
    };
}
