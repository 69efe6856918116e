/*
 * Robolectric tests for the application start and for LaunchActivity's routing of launcher, link
 * and push intents. The launcher() and link() helpers build intents aimed explicitly at
 * LaunchActivity. start() builds the activity, checks that it closed itself and returns the intent
 * it started. Assertions on link intents cover the chosen activity, the extras and the flags,
 * including the fallbacks for malformed links.
 */
package app.test.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import app.push.message.PushMessage;
import app.push3.PushManager;
import app.testing.Loop;

import com.brinelin.clipstatusvideo.app.StatusApplication;
import com.brinelin.clipstatusvideo.launch.LaunchActivity;
import com.brinelin.clipstatusvideo.main.MainActivity;
import com.brinelin.clipstatusvideo.web.browser.BrowserActivity;
import com.brinelin.clipstatusvideo.web.custom.CustomWebViewActivity;
import com.brinelin.clipstatusvideo.web.custom.ImmersiveWebViewActivity;
import com.crashlytics.android.Crashlytics;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The application start, the splash routing and the deep-link targets. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartInitialisesTheAppAndReportsThePushToken() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application class named in the manifest, and the static getter
        // must return that same instance.
        assertTrue(app instanceof StatusApplication);
        assertSame(app, StatusApplication.getAppContext());
        // A ChannelId key is expected in the Crashlytics key map once initialisation has run.
        assertTrue(Crashlytics.KEYS.containsKey("ChannelId"));
        // AppInitializer cached the FCM token of this app and reported it with the request headers it set up
        String token = PushManager.InstanceHolder.instance.store.preferences.preferences.getString("key_fcm_token", "");
        assertTrue(!token.isEmpty());
        LocalServer server = Loop.server();
        // A match needs both the cached token and the app-language header set to english, so the
        // request must come from the configured HTTP client.
        Loop.until("push token report", () -> server.requests("/sisyphus/register").stream()
                .anyMatch(r -> token.equals(r.json().optString("token")) && "english".equals(r.headers.get("app-language"))));
        // the activity tracking follows the activities the app shows
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class, launcher()).setup();
        assertSame(launch.get(), StatusApplication.getCurrentActivity());
    }

    @Test
    public void splashRoutesLauncherLinkAndPushStarts() {
        // launcher: the home screen
        Intent next = start(launcher());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("home", next.getStringExtra("key_nav_tag"));
        // a link needs the LAUNCHER category next to VIEW; without it the launch goes home as well
        next = start(link("vclip://open.example/openurl?url=https%3A%2F%2Fgames.portal.example%2Fa&landingtype=1&from=t"));
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // This intent has no LAUNCHER category and no component; start() adds the component, and
        // the routing sends it home.
        Intent plainView = new Intent(Intent.ACTION_VIEW, Uri.parse("vclip://open.example/openurl?url=https%3A%2F%2Fx.example%2F"));
        assertEquals(MainActivity.class.getName(), start(plainView).getComponent().getClassName());
        // a push message goes on to the home screen with the message
        PushMessage message = new PushMessage();
        message.pushId = "push-" + System.nanoTime();
        // The push message travels as a Parcelable extra with a server flag, and both must reach
        // MainActivity unchanged.
        Intent push = launcher().putExtra("extra_push_original_msg", message).putExtra("extra_push_is_from_server", true);
        next = start(push);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(message.pushId, ((PushMessage) next.getParcelableExtra("extra_push_original_msg")).pushId);
        assertTrue(next.getBooleanExtra("extra_push_is_from_server", false));
    }

    @Test
    public void deepLinksOpenTheirTargets() {
        // The page has its own query (?id=7), so Uri.encode keeps it inside the url parameter, and
        // the extra must decode back to the exact page.
        String page = "https://games.portal.example/g?id=7";
        Intent browser = start(link("vclip://open.example/openurl?url=" + Uri.encode(page) + "&landingtype=1&from=ad"));
        assertEquals(page, browser.getStringExtra("url"));
        assertEquals("ad", browser.getStringExtra("from"));
        // With landingtype=1, from=ad is passed on and the browser is started as a new task.
        assertTrue((browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Intent custom = start(link("vclip://open.example/openurl?url=" + Uri.encode(page) + "&landingtype=2"));
        assertEquals(CustomWebViewActivity.class.getName(), custom.getComponent().getClassName());
        assertEquals(page, custom.getStringExtra("url"));
        // With landingtype=2 and no from parameter, the custom web view gets from=web.
        assertEquals("web", custom.getStringExtra("from"));

        // Adding xl_showtype=0 to the target URL switches landing type 2 to the immersive web
        // view.
        String game = page + "&xl_showtype=0";
        Intent immersive = start(link("vclip://open.example/openurl?url=" + Uri.encode(game) + "&landingtype=2"));
        assertEquals(ImmersiveWebViewActivity.class.getName(), immersive.getComponent().getClassName());

        Intent market = start(link("vclip://open.example/openurl?url=" + Uri.encode("market://details?id=a.b") + "&landingtype=3"));
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=a.b", market.getDataString());
        // landingtype=3 yields an implicit VIEW of the raw market URI with no component, so the
        // system chooses the handler.
        assertNull(market.getComponent());

        // another host or path, a link without a url, and a landing type that is no number, fall back to home and to the browser
        assertEquals(MainActivity.class.getName(), start(link("vclip://other.example/openurl?url=x")).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), start(link("vclip://open.example/other")).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), start(link("vclip://open.example/openurl?landingtype=1&from=bar")).getComponent().getClassName());
        // A non-numeric landing type is handled like landingtype=1 and opens the browser.
        Intent fallback = start(link("vclip://open.example/openurl?url=" + Uri.encode(page) + "&landingtype=x"));
        assertEquals(BrowserActivity.class.getName(), fallback.getComponent().getClassName());
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
    }

    /**
     * VIEW together with LAUNCHER is the combination the routing needs to treat the data as a
     * link.
     */
    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
    }

    /** Starts LaunchActivity with the intent; returns what it started, once it has closed. */
    private static Intent start(Intent intent) {
        // Only intents with no component are aimed at LaunchActivity here, which lets callers pass
        // bare VIEW intents.
        if (intent.getComponent() == null) {
            intent.setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        }
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        // LaunchActivity routes and finishes during setup, so not finishing means the routing
        // failed.
        assertTrue(activity.isFinishing());
        // The returned intent is null if nothing was started, and callers dereference it directly.
        return shadowOf(activity).getNextStartedActivity();
    }
}
