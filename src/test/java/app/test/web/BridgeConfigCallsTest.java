/*
 * Opens BrowserActivity on a local page and drives the XLBrowserJsBridge calls that answer it:
 * config storage, stat reporting by platform, cookie lookup, network state and app metadata. All
 * steps share one web view. Page.call hands the bridge a method, JSON params and a callback name,
 * and Page.reply reads the JSON passed back to that callback. Device state that an answer depends
 * on, such as cookies, the active network and ANDROID_ID, is set just before the call that reads
 * it.
 */
package app.test.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.webkit.WebView;

import app.testing.Loop;
import app.testing.Page;

import com.brinelin.clipstatusvideo.web.browser.BrowserActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class BridgeConfigCallsTest {
    private static final String BRIDGE = "XLBrowserJsBridge";

    @Test
    public void configStatsAndDeviceCallsAnswerThePage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String url = Loop.server().baseUrl() + "/files/config.html";
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(app, BrowserActivity.class).putExtra("url", url).putExtra("from", "home")).setup().get();
        WebView webView = browser.webView.webView;

        // The value goes in and comes back as the string "4200"; hasKey tells a stored value from
        // the empty answer a missing key gets, as the never_set lookup shows.
        Page.call(webView, BRIDGE, "xlSetConfig", "{\"key\":\"best_score\",\"value\":\"4200\"}", "");
        Page.call(webView, BRIDGE, "xlGetConfig", "{\"key\":\"best_score\"}", "onConfig");
        JSONObject config = Page.reply(webView, "onConfig");
        assertEquals("best_score", config.getString("key"));
        assertEquals("4200", config.getString("value"));
        assertTrue(config.getBoolean("hasKey"));
        Page.call(webView, BRIDGE, "xlGetConfig", "{\"key\":\"never_set\"}", "onNoConfig");
        JSONObject none = Page.reply(webView, "onNoConfig");
        assertEquals("", none.getString("value"));
        assertFalse(none.getBoolean("hasKey"));

        // reportPlat 1 goes to the third-party trackers, 2 only to the app's own collector
        String level = String.valueOf(System.nanoTime());
        // level is unique per run, so only this call's event can match; the check also needs the
        // empty ex-data entry to be missing from the Firebase bundle, not stored as an empty
        // string.
        Page.call(webView, BRIDGE, "xlReportStatistics", "{\"reportPlat\":1,\"hubbleEventId\":\"web_game\",\"hubbleAttribute1\":\"level_up\","
                + "\"hubbleExData\":{\"level\":\"" + level + "\",\"empty\":\"\"}}", "");
        Loop.until("web_game stat", () -> FirebaseAnalytics.EVENTS.stream().anyMatch(e -> "web_game".equals(e.first)
                && "level_up".equals(e.second.getString("attribute1")) && level.equals(e.second.getString("level"))
                && !e.second.containsKey("empty")));
        Page.call(webView, BRIDGE, "xlReportStatistics", "{\"reportPlat\":2,\"hubbleEventId\":\"web_local\",\"hubbleAttribute1\":\"x\"}", "");
        // The negative check follows an idle pass so that work the call queued has had its chance
        // to run before web_local is found absent.
        Loop.idleFor(0);
        assertFalse(FirebaseAnalytics.EVENTS.stream().anyMatch(e -> "web_local".equals(e.first)));

        // The cookie set for the page's own url comes back verbatim, together with the url it was
        // asked for.
        CookieManager.getInstance().setCookie(url, "sid=page-7");
        Page.call(webView, BRIDGE, "xlGetWebCookie", "{\"url\":\"" + url + "\"}", "onCookie");
        JSONObject cookie = Page.reply(webView, "onCookie");
        assertEquals(url, cookie.getString("url"));
        assertEquals("sid=page-7", cookie.getString("cookie"));
        // another site's cookies stay with that site
        CookieManager.getInstance().setCookie("https://accounts.example/", "sid=other-1");
        Page.call(webView, BRIDGE, "xlGetWebCookie", "{\"url\":\"https://accounts.example/\"}", "onOtherCookie");
        assertEquals("", Page.reply(webView, "onOtherCookie").getString("cookie"));

        // The shadow reports a connected Wi-Fi network and ANDROID_ID is set to a known value; for
        // that state the reply gives status "1", and alias holds the ANDROID_ID.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        Page.call(webView, BRIDGE, "xlGetNetworkInfo", "{}", "onNetwork");
        JSONObject network = Page.reply(webView, "onNetwork");
        assertEquals("1", network.getString("status"));
        assertEquals("a1b2c3d4", network.getString("alias"));

        Page.call(webView, BRIDGE, "xlGetAppMetaData", "{}", "onMeta");
        JSONObject meta = Page.reply(webView, "onMeta");
        // systemVersion must be the SDK level Robolectric runs at; the other keys are only
        // required to exist, and verify only to be non-empty, since the test does not fix their
        // values.
        assertEquals(Build.VERSION.SDK_INT, meta.getInt("systemVersion"));
        for (String key : new String[]{"versionCode", "appVersion", "productID", "partnerID", "deviceID", "processMemory", "isLowRamDevice"}) {
            assertTrue(key, meta.has(key));
        }
        assertFalse(meta.getString("verify").isEmpty());
    }
}
