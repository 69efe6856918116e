/*
 * Checks the immersive web page activity under Robolectric. It covers the options read from the
 * page URL's query (xl_showtype, xl_titletype, xl_no_back, xl_no_titlebar and a Base64 JSON in
 * xl_mg_style) and the loading screen with the two ways it goes away. It also covers the page
 * script calls made for lifecycle and screen events, and fullscreen video with its own back
 * button. Tests open activities through open, drive the page side through Page, and advance the
 * main looper's clock with Loop.idleFor to reach timeouts.
 */
package app.test.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import app.testing.Loop;
import app.testing.Page;

import com.brinelin.clipstatusvideo.web.custom.ImmersiveWebViewActivity;
import com.max.game.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class ImmersivePageTest {

    /**
     * Builds the intent by hand with url, title and from extras; setup runs create, start and
     * resume.
     */
    static ActivityController<ImmersiveWebViewActivity> open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImmersiveWebViewActivity.class)
                .putExtra("url", url).putExtra("title", "Game").putExtra("from", "game_list");
        return Robolectric.buildActivity(ImmersiveWebViewActivity.class, intent).setup();
    }

    static String style(String json) throws Exception {
        // The JSON goes to UTF-8 bytes, then to Base64 on one line, then is URL-encoded so that +,
        // / and = survive the query string; the activity must undo these steps in reverse.
        return URLEncoder.encode(Base64.encodeToString(json.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
    }

    @Test
    public void readsItsUrlOptionsAndShowsTheLoadingScreenUntilThePageDismissesIt() throws Exception {
        String url = Loop.server().baseUrl() + "/files/game.html?xl_showtype=0&xl_titletype=1&xl_no_back=0&xl_no_titlebar=1&xl_mg_style="
                + style("{\"loading\":1,\"roundImg\":1}");
        ImmersiveWebViewActivity game = open(url).get();
        WebView webView = game.webView.webView;
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // With xl_showtype=0 the options apply: immersive mode, round images from roundImg, an
        // empty title even though the extras say Game, no back button and no title bar.
        assertTrue(game.isImmersive());
        assertTrue(game.isRoundImage());
        assertEquals("", ((TextView) game.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(View.GONE, game.findViewById(R.id.title_bar_back).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.nav_title_bar).getVisibility());
        View loading = game.findViewById(R.id.screen_loading_layout);
        // loading:1 shows the loading screen, which is held by a fragment added to the activity.
        assertEquals(View.VISIBLE, loading.getVisibility());
        Fragment fragment = game.loadingFragment;
        assertTrue(game.getSupportFragmentManager().getFragments().contains(fragment));

        Page.call(webView, "XLJSWebViewBridge", "xlDismissLoadingView", "{}", "");
        Loop.idleFor(50);
        // The dismiss call does not hide the screen at once: it is still visible after 50 ms and
        // gone by 150 ms, with its fragment removed.
        assertEquals(View.VISIBLE, loading.getVisibility());
        Loop.idleFor(100);
        assertEquals(View.GONE, loading.getVisibility());
        assertFalse(game.getSupportFragmentManager().getFragments().contains(fragment));

        // without xl_showtype=0 the options stay off: a title bar with the given title, no loading screen
        ImmersiveWebViewActivity plain = open(Loop.server().baseUrl() + "/files/game.html?xl_titletype=1&xl_mg_style="
                + style("{\"loading\":1}")).get();
        assertFalse(plain.isImmersive());
        assertEquals("Game", ((TextView) plain.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(View.VISIBLE, plain.findViewById(R.id.nav_title_bar).getVisibility());
        // No loading fragment is created here, even though the style asks for loading.
        assertEquals(null, plain.loadingFragment);
    }

    @Test
    public void theLoadingScreenGoesAfterTwentySeconds() throws Exception {
        ImmersiveWebViewActivity game = open(Loop.server().baseUrl() + "/files/game.html?xl_showtype=0&xl_mg_style="
                + style("{\"loading\":1}")).get();
        View loading = game.findViewById(R.id.screen_loading_layout);
        // With no dismiss call, the screen stays for 19 s and is gone once 20 s have passed.
        Loop.idleFor(19_000);
        assertEquals(View.VISIBLE, loading.getVisibility());
        Loop.idleFor(1_000);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void tellsThePageOfForegroundAndScreenEvents() {
        ActivityController<ImmersiveWebViewActivity> controller = open(Loop.server().baseUrl() + "/files/game.html?xl_showtype=0");
        WebView webView = controller.get().webView.webView;
        // Each step sends window.G_xl_mani_action with its own first argument: 0 when stopped, 1
        // when resumed again, 2 on screen off and 3 on user present. Page.script sees only the
        // latest script, so each call is awaited before the next event is triggered.
        controller.pause().stop();
        Page.script(webView, "window.G_xl_mani_action(0,");
        controller.restart().start().resume();
        Page.script(webView, "window.G_xl_mani_action(1,");

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Page.script(webView, "window.G_xl_mani_action(2,");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Page.script(webView, "window.G_xl_mani_action(3,");
    }

    @Test
    public void videoGoesFullscreenWithABackButtonThatAsksThePage() {
        ImmersiveWebViewActivity game = open(Loop.server().baseUrl() + "/files/game-video.html?xl_showtype=0").get();
        WebView webView = game.webView.webView;
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        ViewGroup container = game.findViewById(R.id.video_fullscreen_container);

        chrome.onShowCustomView(new View(game), () -> { });
        assertEquals(View.VISIBLE, container.getVisibility());
        // Fullscreen video hides the title bar, and hiding the video brings the bar back.
        assertEquals(View.GONE, game.findViewById(R.id.nav_title_bar).getVisibility());
        Page.call(webView, "XLJSWebViewBridge", "xlRegisterListener", "{\"listener\":\"onBackPressed\",\"fn_callback\":\"onGameBack\"}", "");
        Loop.idleFor(0);
        // The container's second child is the back button added over the video; a click reaches
        // the page's listener as backPressType 2.
        container.getChildAt(1).performClick();
        assertEquals("onGameBack(\"{\\\"backPressType\\\":2}\")", Page.script(webView, "onGameBack("));
        chrome.onHideCustomView();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.nav_title_bar).getVisibility());
    }
}
