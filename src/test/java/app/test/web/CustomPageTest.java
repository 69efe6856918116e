package app.test.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import app.testing.Loop;
import app.testing.Page;

import com.brinelin.clipstatusvideo.web.custom.CustomWebViewActivity;
import com.max.game.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CustomPageTest {

    /** A custom page opened from the home page with this title. */
    private static CustomWebViewActivity open(String url, String title) {
        // setup runs create, start and resume, so the first load and the title bar are done before
        // a test reads them.
        return Robolectric.buildActivity(CustomWebViewActivity.class, CustomWebViewActivity.createIntent(
                RuntimeEnvironment.getApplication(), "home", url, title, false, CustomWebViewActivity.class)).setup().get();
    }

    @Test
    public void backAsksThePageFirst() {
        String url = Loop.server().baseUrl() + "/files/custom.html";
        CustomWebViewActivity page = open(url, "Games");
        WebView webView = page.webView.webView;
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Games", ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());

        // without a listener the back key steps back in the page's history
        shadowOf(webView).pushEntryToHistory(url);
        // Two history entries give back a previous entry to step to; the current one is url#2.
        shadowOf(webView).pushEntryToHistory(url + "#2");
        page.onBackPressed();
        assertEquals(url, webView.getUrl());

        Page.call(webView, "XLJSWebViewBridge", "xlRegisterListener", "{\"listener\":\"onBackPressed\",\"fn_callback\":\"onBack\"}", "");
        // Running what is already due on the main looper lets the registration take effect before
        // back is pressed.
        Loop.idleFor(0);
        // the page keeps the back key
        page.onBackPressed();
        // The back key reaches the page as backPressType 1, while the title bar button below sends
        // 2.
        assertEquals("onBack(\"{\\\"backPressType\\\":1}\")", Page.script(webView, "onBack("));
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        // Answering true keeps the activity open even 1500 ms later, past the timeout that the
        // silent-page test brackets.
        Loop.idleFor(1500);
        assertFalse(page.isFinishing());
        // the page lets the title bar's back go
        page.findViewById(R.id.title_bar_back).performClick();
        assertEquals("onBack(\"{\\\"backPressType\\\":2}\")", Page.script(webView, "onBack("));
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        Loop.idleFor(0);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aTitledPageKeepsItsTitleCanPickAFileAndOpensAppLinksInBrowsableAppsOnly() {
        CustomWebViewActivity page = open(Loop.server().baseUrl() + "/files/custom-form.html", "Games");
        WebView webView = page.webView.webView;
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end");
        // The started activity carries CATEGORY_BROWSABLE, so only apps that accept browsable
        // links can take it.
        assertTrue(shadowOf(page).getNextStartedActivity().hasCategory(Intent.CATEGORY_BROWSABLE));

        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onReceivedTitle(webView, "Form");
        // A title given in the intent wins over the page's own title.
        assertEquals("Games", ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
        assertTrue(chrome.onShowFileChooser(webView, uris -> { }, null));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aPageThatDoesNotAnswerLetsBackGoAfterOneSecond() {
        String url = Loop.server().baseUrl() + "/files/custom-silent.html";
        CustomWebViewActivity page = open(url, "");
        WebView webView = page.webView.webView;
        Page.call(webView, "XLJSWebViewBridge", "xlRegisterListener", "{\"listener\":\"onBackPressed\",\"fn_callback\":\"onSilentBack\"}", "");
        Loop.idleFor(0);
        page.onBackPressed();
        Page.script(webView, "onSilentBack(");
        // The two idles bracket the timeout: the activity is not finishing at 900 ms and is
        // finishing by 1100 ms, so back is let go somewhere in between.
        Loop.idleFor(900);
        assertFalse(page.isFinishing());
        Loop.idleFor(200);
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutATitleThePageFillsTheBarAndCanPickAFileAndVideoGoesFullscreen() {
        String url = Loop.server().baseUrl() + "/files/custom-upload.html";
        CustomWebViewActivity page = open(url, null);
        WebView webView = page.webView.webView;
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();

        chrome.onReceivedTitle(webView, "Upload your avatar");
        assertEquals("Upload your avatar", ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
        // A one-element array lets the lambda keep what the picker callback receives.
        Uri[][] picked = new Uri[1][];
        assertTrue(chrome.onShowFileChooser(webView, uris -> picked[0] = uris, null));
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick leaves picked[0] null, whether the callback gets null or is not called
        // at all.
        assertNull(picked[0]);

        View video = new View(page);
        ViewGroup container = page.findViewById(R.id.video_fullscreen_container);
        // The given view becomes the container's first child and the container is shown; hiding
        // empties the container and sets it gone.
        chrome.onShowCustomView(video, () -> { });
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(video, container.getChildAt(0));
        chrome.onHideCustomView();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }
}
