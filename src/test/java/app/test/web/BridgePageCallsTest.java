/*
 * Exercises page-facing XLJSWebViewBridge calls from an immersive web page. These cover page
 * origin, toasts, installed-app checks and launching, the clipboard, title bar transparency, game
 * and share stats, a parameter error, visibility listeners, finishing, and the open calls that
 * start other screens. Calls go through Page.call with a callback name; answers are read with
 * Page.reply, or from the web view shadow's last evaluated script for listener calls. Installed
 * packages, the clipboard and started activities are set up or read through Robolectric shadows.
 * Loop.idleFor(0) lets work a call posted run before its effect is checked.
 */
package app.test.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.TextView;

import app.testing.Loop;
import app.testing.Page;

import com.brinelin.clipstatusvideo.web.browser.BrowserActivity;
import com.brinelin.clipstatusvideo.web.custom.CustomWebViewActivity;
import com.brinelin.clipstatusvideo.web.custom.ImmersiveWebViewActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.max.game.online.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgePageCallsTest {
    private static final String BRIDGE = "XLJSWebViewBridge";

    @Test
    public void pageAndNavigationCallsAnswerThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = Loop.server().baseUrl() + "/files/calls.html?xl_showtype=0";
        ActivityController<ImmersiveWebViewActivity> controller = ImmersivePageTest.open(url);
        ImmersiveWebViewActivity page = controller.get();
        WebView webView = page.webView.webView;
        // invoke returns false for an empty method name and for params given as a JSON array
        // instead of an object, so neither reaches a handler.
        assertFalse(Page.bridge(webView, BRIDGE).invoke("", "{}", "onNone"));
        assertFalse(Page.bridge(webView, BRIDGE).invoke("xlGetPageFrom", "[]", "onNone"));

        Page.call(webView, BRIDGE, "xlGetPageFrom", "{}", "onFrom");
        assertEquals("game_list", Page.reply(webView, "onFrom").getString("from"));
        Page.call(webView, BRIDGE, "xlVclipIsShareApkShow", "{}", "onApkShow");
        assertFalse(Page.reply(webView, "onApkShow").getBoolean("is_show"));
        Page.call(webView, BRIDGE, "xlShowToast", "{\"message\":\"Level saved\"}", "");
        // The text is read from the xlui_toast_text view of the toast's own layout, so the toast
        // must carry that view.
        Loop.until("toast", () -> ShadowToast.getLatestToast() != null && "Level saved".equals(((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(com.xl.basic.xlui.R.id.xlui_toast_text)).getText().toString()));

        // The package gets an activity with a MAIN/LAUNCHER filter, which gives xlOpenApp with
        // openType 0 something to start; com.example.absent is never installed and is answered
        // false.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        ComponentName launcher = new ComponentName("com.example.installed", "com.example.installed.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        Page.call(webView, BRIDGE, "xlCheckAppInstalled", "{\"pkgNameList\":[\"com.example.installed\",\"com.example.absent\"]}", "onInstalled");
        JSONObject installedReply = Page.reply(webView, "onInstalled");
        assertTrue(installedReply.getBoolean("com.example.installed"));
        assertFalse(installedReply.getBoolean("com.example.absent"));
        Page.call(webView, BRIDGE, "xlOpenApp", "{\"openType\":0,\"pkgName\":\"com.example.installed\"}", "");
        Loop.idleFor(0);
        assertEquals(launcher, shadowOf(page).getNextStartedActivity().getComponent());

        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("code", " GIFT-42 "));
        // The clip holds " GIFT-42 " with spaces around it, and the answer trims them.
        Page.call(webView, BRIDGE, "xlGetClipBoardText", "{}", "onClip");
        assertEquals("GIFT-42", Page.reply(webView, "onClip").getString("clipBoardText"));

        // The title bar background alpha follows the flag: 255 when not transparent and 0 when
        // transparent, each checked after posted work has run.
        Page.call(webView, BRIDGE, "xlSetTransparent", "{\"is_transparent\":false}", "");
        Loop.idleFor(0);
        assertEquals(255, page.findViewById(R.id.nav_title_bar).getBackground().getAlpha());
        Page.call(webView, BRIDGE, "xlSetTransparent", "{\"is_transparent\":true}", "");
        Loop.idleFor(0);
        assertEquals(0, page.findViewById(R.id.nav_title_bar).getBackground().getAlpha());

        // duration is unique per run and is reused as the share's gameId, so each Firebase match
        // can only be an event of this test; the share event's sharetype is the platform package
        // name.
        String duration = String.valueOf(System.nanoTime());
        Page.call(webView, BRIDGE, "xlGameDetailLoadTime", "{\"gameid\":7,\"load_duration\":" + duration + "}", "");
        Loop.until("game_detail stat", () -> FirebaseAnalytics.EVENTS.stream().anyMatch(e -> "game_detail".equals(e.first)
                && duration.equals(e.second.getString("load_duration")) && "7".equals(e.second.getString("gameid"))));
        // a link share is counted under the app it goes to
        Page.call(webView, BRIDGE, "xlShare", "{\"shareType\":1,\"platform\":\"com.facebook.orca\",\"url\":\"https://games.portal.example/g1\","
                + "\"gameId\":\"" + duration + "\"}", "");
        Loop.until("share_to stat", () -> FirebaseAnalytics.EVENTS.stream().anyMatch(e -> "manigames_share".equals(e.first)
                && duration.equals(e.second.getString("gameid")) && "com.facebook.orca".equals(e.second.getString("sharetype"))));
        // Without load_duration the call is rejected: the callback gets status 1 and a message
        // naming the method.
        Page.call(webView, BRIDGE, "xlGameDetailLoadTime", "{\"gameid\":7}", "onLoadTime");
        JSONObject error = Page.reply(webView, "onLoadTime");
        assertEquals(1, error.getInt("status"));
        assertEquals("Params error of method xlGameDetailLoadTime", error.getString("msg"));

        // a visibility listener registered before the page has loaded hears once it has
        Page.call(webView, BRIDGE, "xlRegisterListener", "{\"listener\":\"visibleChange\",\"fn_callback\":\"onVisible\"}", "");
        Loop.idleFor(0);
        // The last evaluated script may be null, hence String.valueOf; no onVisible call may have
        // been made before the page finished.
        assertFalse(String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).startsWith("onVisible"));
        // The page finishing is simulated by calling the installed WebViewClient directly.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals("onVisible({\"visibility\":\"visible\"})", Page.script(webView, "onVisible("));
        // Pausing sends hidden; resuming before unregistering leaves the activity running for the
        // next step.
        controller.pause();
        assertEquals("onVisible({\"visibility\":\"hidden\"})", Page.script(webView, "onVisible("));
        controller.resume();
        Page.call(webView, BRIDGE, "xlUnregisterListener", "{\"listener\":\"visibleChange\"}", "");
        Loop.idleFor(0);
        // A marker script runs after unregistering; if the next pause still called the listener,
        // the last script would not be mark.
        webView.evaluateJavascript("mark", null);
        controller.pause();
        assertEquals("mark", shadowOf(webView).getLastEvaluatedJavascript());
        controller.resume();

        Page.call(webView, BRIDGE, "xlFinishSelfActivity", "{}", "");
        Loop.idleFor(0);
        // xlFinishSelfActivity finishes the page once posted work has run.
        assertTrue(page.isFinishing());
    }

    @Test
    public void openCallsStartTheirScreensAndReportAFailedMarketLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = Loop.server().baseUrl();
        ImmersiveWebViewActivity page = ImmersivePageTest.open(base + "/files/open.html").get();
        WebView webView = page.webView.webView;

        // openType 0 starts BrowserActivity with the url and from extras copied from the params.
        Page.call(webView, BRIDGE, "xlOpenUrl", "{\"url\":\"" + base + "/files/news.html\",\"openType\":0,\"from\":\"game\"}", "onOpen");
        Loop.idleFor(0);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(base + "/files/news.html", browser.getStringExtra("url"));
        assertEquals("game", browser.getStringExtra("from"));

        // xlOpenBrowser with openType 2 starts CustomWebViewActivity with the url and title
        // extras.
        Page.call(webView, BRIDGE, "xlOpenBrowser", "{\"url\":\"" + base + "/files/event.html\",\"openType\":2,\"title\":\"Event\"}", "");
        Loop.idleFor(0);
        Intent custom = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomWebViewActivity.class.getName(), custom.getComponent().getClassName());
        assertEquals(base + "/files/event.html", custom.getStringExtra("url"));
        assertEquals("Event", custom.getStringExtra("title"));

        // openType 1 on an xl_showtype=0 url starts the immersive screen.
        Page.call(webView, BRIDGE, "xlOpenUrl", "{\"url\":\"" + base + "/files/g.html?xl_showtype=0\",\"openType\":1}", "");
        Loop.idleFor(0);
        assertEquals(ImmersiveWebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With checkActivities(true), starting an intent that no activity resolves throws
        // ActivityNotFoundException. The market link for an absent package therefore fails, and
        // the callback gets the openType and the exception's simple class name.
        shadowOf(app).checkActivities(true);
        Page.call(webView, BRIDGE, "xlOpenUrl", "{\"url\":\"market://details?id=com.example.absent\",\"openType\":2}", "onMarket");
        JSONObject failed = Page.reply(webView, "onMarket");
        assertEquals(2, failed.getInt("openType"));
        assertEquals("ActivityNotFoundException", failed.getString("errorMsg"));
    }
}
