/*
 * Checks sign-in through the login page with Google and Facebook against the local server, the
 * stored "account" preferences, logout, session restore, and the user calls a web page makes
 * through the bridge object. The login manager is a shared singleton, so setUp forgets any
 * signed-in user and resets the toast helper's repeat filter. Every activity opened through open
 * is remembered and taken through pause, stop and destroy in tearDown. signIn drives the Google
 * button and feeds back a signed-in result, and stat and toast read what the server collected and
 * what was shown.
 */
package app.test.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import app.login.LoginManager;
import app.login.model.LoginOptions;
import app.login.model.UserInfo;
import app.testing.Loop;
import app.testing.Page;
import app.user.session.UserSession;

import com.brinelin.clipstatusvideo.web.custom.CustomWebViewActivity;
import com.cyvolio.login.LoginActivity;
import com.cyvolio.login.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Login page, Google and Facebook sign-in against the local server, logout, session restore, and the page's user calls. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The name under which the web page reaches the app's JavaScript bridge.
     */
    private static final String BRIDGE = "XLJSWebViewBridge";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One instance is shared by every test, so its logged-in state would carry over without
     * Loop.forgetUser in setUp.
     */
    private final LoginManager login = LoginManager.Holder.INSTANCE;
    /**
     * Controllers of the activities a test opened, each torn down after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = Loop.server();
        // the toast helper drops a repeat of its last text within 2 s, also one shown by another test
        Field lastText = Class.forName("app.toast.ToastUtils$ToastShower").getDeclaredField("text");
        lastText.setAccessible(true);
        lastText.set(null, "");
        Loop.forgetUser();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // The activities are taken down in lifecycle order, pause then stop then destroy, so
            // the teardown code of each screen runs.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void googleLoginStoresAccount() throws Exception {
        // The key_from value "home_portrait" is what the login_account_lick event is later
        // expected to carry as from.
        LoginActivity page = signIn(new Intent(app, LoginActivity.class).putExtra("key_from", "home_portrait"), "g-login");
        // A nonzero uid in the account preferences marks the end of the sign-in, because 0 is the
        // default when none is stored.
        Loop.until("stored account", () -> account().getLong("uid", 0) != 0);

        JSONObject sent = server.requests("/account/login").get(0).json();
        assertEquals("google", sent.getString("oauth_type"));
        assertEquals("g-login", sent.getString("auth_code"));
        // The manager's user id is a string, so the stored long uid is converted before comparing.
        assertEquals(login.getUserId(), String.valueOf(account().getLong("uid", 0)));
        assertEquals(login.xlLogin.userInfo.token, account().getString("token", ""));
        assertEquals("google", account().getString("login_type", ""));
        assertEquals(app.getString(R.string.login_status_msg_success), toast());
        assertTrue(page.isFinishing());

        // The two events are waited for together because they arrive separately and the assertions
        // below read both.
        Loop.until("login stats", () -> stat("login_result", "result") != null && stat("login_account_lick", "from") != null);
        assertEquals("home_portrait", stat("login_account_lick", "from"));
        assertEquals("success", stat("login_result", "result"));
        assertEquals("0", stat("login_result", "errcode"));
        assertEquals(login.getUserId(), stat("login_result", "account"));
    }

    @Test
    public void failedSignInLeavesUserLoggedOut() {
        // the user backs out of Google's sign-in: the page stays open for another try
        LoginActivity page = open(new Intent(app, LoginActivity.class));
        page.findViewById(R.id.btn_google_login).performClick();
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, request.getAction());
        // Delivering RESULT_CANCELED with no data simulates the user backing out of the sign-in
        // screen.
        shadowOf(page).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.login_status_msg_cancelled), toast());
        assertFalse(page.isFinishing());
        assertTrue(page.findViewById(R.id.btn_google_login).isClickable());

        // the server refuses the sign-in (an empty auth code is a bad request)
        signIn(new Intent(app, LoginActivity.class), "");
        Loop.until("login result", () -> "200002".equals(stat("login_result", "errcode")));

        // Only one login request in total shows that the cancelled attempt sent none to the
        // server.
        assertEquals(1, server.requests("/account/login").size());
        assertFalse(login.isLoggedIn());
        assertEquals(0, account().getLong("uid", 0));
    }

    @Test
    public void facebookCallbackLogsIn() throws Exception {
        LoginActivity page = open(new Intent(app, LoginActivity.class));
        com.facebook.login.LoginManager.setNextError("no app");
        // The page is handed the Facebook callback directly; the error set just before makes this
        // attempt end with errcode 100001.
        page.onActivityResult(com.facebook.login.LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent());
        Loop.until("login result", () -> "100001".equals(stat("login_result", "errcode")));
        assertFalse(login.isLoggedIn());

        page = open(new Intent(app, LoginActivity.class));
        com.facebook.login.LoginManager.setNextToken("fb-token");
        page.onActivityResult(com.facebook.login.LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent());
        Loop.until("stored account", () -> account().getLong("uid", 0) != 0);
        // Index 0 is the Facebook token request, which shows that the earlier failed attempt
        // reached no login endpoint.
        JSONObject sent = server.requests("/account/login").get(0).json();
        assertEquals("facebook", sent.getString("oauth_type"));
        assertEquals("fb-token", sent.getString("access_token"));
        assertEquals("facebook", account().getString("login_type", ""));
        assertTrue(login.isLoggedIn());
    }

    @Test
    public void logoutClearsAccount() throws Exception {
        LoginActivity page = signIn(new Intent(app, LoginActivity.class), "g-logout");
        Loop.until("logged in", login::isLoggedIn);
        // The token is kept before logout because logout clears it and the logout request is
        // expected to carry it.
        String token = login.xlLogin.userInfo.token;

        List<LoginOptions> heard = new ArrayList<>();
        login.logout(page, heard::add, true);
        // The callback runs once logout completes, so the checks below wait for it.
        Loop.until("logout", () -> !heard.isEmpty());

        assertTrue(heard.get(0).success);
        assertEquals(token, server.requests("/account/logout").get(0).json().getString("token"));
        assertFalse(login.isLoggedIn());
        assertEquals(0, account().getLong("uid", 0));
        assertEquals("", account().getString("token", ""));
        // A new UserSession reads the stored account, so a null userInfo shows that the stored
        // session was removed.
        assertNull(new UserSession().userInfo);
        assertEquals(app.getString(R.string.manual_logout_success_tips), toast());

        // signing in on the login page while logged in logs out first, then starts the new sign-in
        signIn(new Intent(app, LoginActivity.class), "g-logout-2");
        Loop.until("logged in again", login::isLoggedIn);
        LoginActivity again = open(new Intent(app, LoginActivity.class));
        again.findViewById(R.id.btn_google_login).performClick();
        Loop.until("new sign-in", () -> shadowOf(again).peekNextStartedActivityForResult() != null);
        // Two logout requests: the explicit one above and the one the Google button made because a
        // user was still logged in.
        assertEquals(2, server.requests("/account/logout").size());
        assertFalse(login.isLoggedIn());
    }

    @Test
    public void sessionRestoredFromStoredAccount() {
        // Null here relies on setUp having forgotten any previous user.
        assertNull(new UserSession().userInfo);
        signIn(new Intent(app, LoginActivity.class), "g-restore");
        Loop.until("stored account", () -> account().getLong("uid", 0) != 0);

        UserInfo stored = login.xlLogin.userInfo;
        // The session restored from storage must match the in-memory user field by field.
        UserInfo restored = new UserSession().userInfo;
        assertEquals(stored.uid, restored.uid);
        assertEquals(stored.token, restored.token);
        assertEquals(stored.thirdLoginType, restored.thirdLoginType);
        assertEquals(stored.nickname, restored.nickname);
        assertEquals(stored.avatarUrl, restored.avatarUrl);
    }

    @Test
    public void inviteCodeSavedAndReturnedToPage() throws Exception {
        signIn(new Intent(app, LoginActivity.class), "g-invite");
        Loop.until("logged in", login::isLoggedIn);
        WebView web = page();

        Page.call(web, BRIDGE, "xlGetGPReferrer", "{}", "onRef1");
        // Before any invite code is stored the referrer answer has an empty utm_source, and the
        // app then fetches a code from the server.
        assertEquals("", Page.reply(web, "onRef1").getString("utm_source"));
        Loop.until("invite code", () -> !account().getString("invite_code", "").isEmpty());
        JSONObject sent = server.requests("/vcoin/reachout").get(0).json();
        assertEquals(login.xlLogin.userInfo.token, sent.getString("authcode"));
        assertEquals("google", sent.getString("partner"));

        // The second call returns the stored invite code as utm_source, with the campaign
        // "invite".
        Page.call(web, BRIDGE, "xlGetGPReferrer", "{}", "onRef2");
        JSONObject ref = Page.reply(web, "onRef2");
        assertEquals(account().getString("invite_code", ""), ref.getString("utm_source"));
        assertEquals("invite", ref.getString("utm_campaign"));
    }

    @Test
    public void userInfoAndSimCountryToPage() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
        WebView web = page();
        Page.call(web, BRIDGE, "xlGetSimCountry", "{}", "onSim");
        assertEquals("in", Page.reply(web, "onSim").getString("sim_country"));

        // With forceLogin 0 and nobody signed in, the page is answered at once with isLogin 0 and
        // no login page opens.
        Page.call(web, BRIDGE, "xlGetUserInfo", "{\"forceLogin\":0}", "onUser0");
        assertEquals(0, Page.reply(web, "onUser0").getInt("isLogin"));

        // forced login opens the login page; once signed in there, the page gets the user
        Page.call(web, BRIDGE, "xlGetUserInfo", "{\"forceLogin\":1,\"from\":\"game\"}", "onUser1");
        Activity host = (Activity) web.getContext();
        Loop.until("login page", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent loginPage = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginPage.getComponent().getClassName());
        assertEquals("game", loginPage.getStringExtra("key_from"));
        // Signing in through the started intent completes the pending call, so the reply only
        // arrives after this.
        signIn(loginPage, "g-page");
        JSONObject reply = Page.reply(web, "onUser1");
        assertEquals(1, reply.getInt("isLogin"));
        assertEquals(login.getUserId(), reply.getJSONObject("userInfo").getString("uid"));
        assertEquals("google", reply.getJSONObject("userInfo").getString("oauth_type"));
        Loop.until("login_launch stat", () -> "game".equals(stat("login_launch", "from")));
    }

    /** Opens the login page from the intent and signs in there with a Google account carrying this auth code. */
    private LoginActivity signIn(Intent intent, String authCode) {
        LoginActivity page = open(intent);
        // The next Google sign-in result will carry this auth code, which the login request then
        // sends.
        GoogleSignIn.setNextAccount(authCode);
        page.findViewById(R.id.btn_google_login).performClick();
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        // RESULT_OK with an empty intent completes the sign-in that the button click started.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, new Intent());
        return page;
    }

    private <A extends Activity> A open(Intent intent) {
        // Each controller is tracked so that tearDown destroys the activity even when an assertion
        // fails.
        ActivityController<A> controller = Loop.start(intent);
        opened.add(controller);
        return controller.get();
    }

    /** A custom web page (CustomWebViewActivity) and its WebView. */
    private WebView page() {
        Activity host = open(CustomWebViewActivity.createIntent(app, "test", "https://games.portal.example/user",
                "User", false, CustomWebViewActivity.class));
        return Page.of(host);
    }

    /**
     * The preferences where the app stores uid, token, login_type and invite_code.
     */
    private SharedPreferences account() {
        return app.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /** A value of the last manigames_login event with this attribute that the server received, or null. */
    private String stat(String attribute, String key) {
        List<JSONObject> events = Loop.stats(server, "manigames_login", attribute);
        // The last matching event wins; optString with a null default returns null when that event
        // lacks the key.
        return events.isEmpty() ? null : events.get(events.size() - 1).optString(key, null);
    }

    /** The text of the last toast shown (the app shows its text in its own toast view). */
    private static String toast() {
        Toast shown = ShadowToast.getLatestToast();
        // null when no toast has been shown; otherwise the text is read from the app's own toast
        // layout rather than Toast's standard text.
        return shown == null ? null : ((TextView) shown.getView().findViewById(com.xl.basic.xlui.R.id.xlui_toast_text)).getText().toString();
    }
}
