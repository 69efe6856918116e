/*
 * Tests BrowserActivity, opened by an intent carrying url and from extras. It covers turning input
 * into a loaded address, page progress and the page_show stat, refresh and back, the error view
 * and its retry, sniff timers set from the page, visibility listeners, the file chooser,
 * fullscreen video and the certificate error dialog. Page loading is simulated by calling the
 * WebViewClient and WebChromeClient the activity installed, taken from the Robolectric web view
 * shadow, and time is moved on with Loop.idleFor. Loaded urls, reload counts and the last
 * evaluated script are read from that shadow, and started activities from the activity or
 * application shadow.
 */
package app.test.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.task.timer.FakeProgressTask;
import app.task.timer.ProgressController;
import app.testing.Loop;
import app.testing.Page;

import com.brinelin.clipstatusvideo.main.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brinelin.clipstatusvideo.web.browser.BrowserActivity;
import com.max.game.online.R;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * Builds and sets up a browser on input; from may be null, which the close-button check uses
     * to get a browser with no from extra.
     */
    private static BrowserActivity open(String input, String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("url", input).putExtra("from", from);
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    @Test
    public void loadsUrlOrSearchesTextAndReportsThePageShown() {
        LocalServer server = Loop.server();
        String url = server.baseUrl() + "/files/browser-page.html";
        BrowserActivity browser = open(url, "home");
        WebView webView = browser.webView.webView;
        // The input is loaded unchanged as a url; the next checks require the user agent to end in
        // a browser(appFlavor=...; channel=...) part, with any prefix and values allowed, and
        // mixed content in compatibility mode.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // the user agent names the app and the browser page, as the app pages' do
        assertTrue(webView.getSettings().getUserAgentString().matches(".* browser\\(appFlavor=.*; channel=.*\\)"));
        // a secure page gets no plain-http scripts or frames
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView.getSettings().getMixedContentMode());

        // onPageStarted shows the progress bar; onPageFinished copies the url into the search box,
        // and the bar is hidden later, so the hide is awaited rather than checked at once.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.webview_progress_bar).getVisibility());
        client.onPageFinished(webView, url);
        assertEquals(url, ((TextView) browser.findViewById(R.id.search_edit_text)).getText().toString());
        Loop.until("progress bar hidden", () -> browser.findViewById(R.id.webview_progress_bar).getVisibility() == View.GONE);
        // The page_show event carries the url Uri-encoded as pageurl and the from extra as
        // pagefrom.
        assertTrue(FirebaseAnalytics.EVENTS.stream().anyMatch(e -> "manigames_browser".equals(e.first)
                && "page_show".equals(e.second.getString("attribute1"))
                && Uri.encode(url).equals(e.second.getString("pageurl")) && "home".equals(e.second.getString("pagefrom"))));
        // the fake progress stops at 90
        ProgressController progress = browser.webView.progressController;
        // One tick of FakeProgressTask at 90 must leave the value at 90 instead of raising it.
        progress.fakeProgress = 90;
        new FakeProgressTask(progress).run();
        assertEquals(90, progress.fakeProgress);

        // Text that is not a url becomes a search: spaces turn into +, so "cheap flights" gives
        // q=cheap+flights, followed by the ie and oe utf-8 parameters.
        BrowserActivity search = open("cheap flights", "home");
        assertEquals("https://www.google.com/search?q=cheap+flights&ie=utf-8&oe=utf-8",
                shadowOf(search.webView.webView).getLastLoadedUrl());
        // an address whose scheme is in capitals is opened as it is
        String upper = "HTTP://games.portal.example/";
        // It is neither lower-cased nor taken for search text.
        assertEquals(upper, shadowOf(open(upper, "home").webView.webView).getLastLoadedUrl());
    }

    @Test
    public void refreshBackAndClose() {
        String first = Loop.server().baseUrl() + "/files/a.html";
        String second = Loop.server().baseUrl() + "/files/b.html";
        BrowserActivity browser = open(first, "first_access");
        WebView webView = browser.webView.webView;
        ShadowWebView shadow = shadowOf(webView);
        // Two history entries give one back step, from b.html to a.html; the second back press has
        // no history left and finishes the browser.
        shadow.pushEntryToHistory(first);
        shadow.pushEntryToHistory(second);

        // refresh is skipped while a page is loading
        shadow.getWebViewClient().onPageStarted(webView, second, null);
        // The click is ignored between onPageStarted and onPageFinished, so the reload count stays
        // 0; after the finish the same click reloads once.
        browser.findViewById(R.id.nav_browser_refresh).performClick();
        assertEquals(0, shadow.getReloadInvocations());
        shadow.getWebViewClient().onPageFinished(webView, second);
        browser.findViewById(R.id.nav_browser_refresh).performClick();
        assertEquals(1, shadow.getReloadInvocations());

        browser.onBackPressed();
        assertEquals(first, browser.webView.getUrl());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
        // opened on first access, leaving goes to the home screen
        assertEquals(MainActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());

        // the close button without a "from" just closes
        BrowserActivity other = open(first, null);
        other.findViewById(R.id.nav_back).performClick();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void showsTheErrorViewAndRetries() {
        String url = Loop.server().baseUrl() + "/files/missing.html";
        BrowserActivity browser = open(url, "home");
        WebView webView = browser.webView.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View errorView = browser.findViewById(R.id.webview_error_view);
        TextView title = browser.findViewById(R.id.error_blank_title);

        // offline: the no-network view, and retry only tells so
        ConnectivityManager cm = (ConnectivityManager) browser.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline; online keeps the previous info so
        // it can be restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(browser.getString(R.string.error_blank_no_network_title), title.getText().toString());
        browser.findViewById(R.id.error_blank_action).performClick();
        assertEquals(0, shadowOf(webView).getReloadInvocations());

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, an error during a load that then finishes shows the cannot-open
        // title once 600 ms have passed, and the retry now reloads once.
        client.onPageStarted(webView, url, null);
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "failed", url);
        client.onPageFinished(webView, url);
        Loop.idleFor(600);
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(browser.getString(R.string.browser_page_error_cannot_open), title.getText().toString());

        browser.findViewById(R.id.error_blank_action).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // the reload starts cleanly: the error view goes 500 ms later
        client.onPageStarted(webView, url, null);
        // 600 ms passes the 500 ms delay after the new start, so the error view is gone by then.
        Loop.idleFor(600);
        assertEquals(View.GONE, errorView.getVisibility());
    }

    @Test
    public void sniffTimersCallThePageUntilTheNextPageStarts() throws Exception {
        String url = Loop.server().baseUrl() + "/files/sniff.html";
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("url", url)).setup();
        BrowserActivity browser = controller.get();
        WebView webView = browser.webView.webView;

        // A 1000 ms repeating timer and a 500 ms one-shot. At 600 ms only the one-shot has fired,
        // and at 1100 ms the repeating one has. After mark is evaluated, the next 1000 ms, up to
        // 2100 ms, include its fire at 2000 ms, which replaces mark.
        Page.call(webView, "XLBrowserJsBridge", "SniffSetTimer", "{\"millisec\":1000,\"repeat\":true}", "onSniffRepeat");
        Page.call(webView, "XLBrowserJsBridge", "SniffSetTimer", "{\"millisec\":500}", "onSniffOnce");
        Loop.idleFor(600);
        assertEquals("onSniffOnce()", shadowOf(webView).getLastEvaluatedJavascript());
        Loop.idleFor(500);
        assertEquals("onSniffRepeat()", shadowOf(webView).getLastEvaluatedJavascript());
        webView.evaluateJavascript("mark", null);
        Loop.idleFor(1000);
        assertEquals("onSniffRepeat()", shadowOf(webView).getLastEvaluatedJavascript());

        // A new page start stops the timers: mark stays the last script over 3000 ms, a span that
        // would hold three more repeat fires.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        webView.evaluateJavascript("mark", null);
        Loop.idleFor(3000);
        assertEquals("mark", shadowOf(webView).getLastEvaluatedJavascript());

        // closing the browser drops its timers and the page's later calls
        Page.call(webView, "XLBrowserJsBridge", "SniffSetTimer", "{\"millisec\":500}", "onSniffLate");
        // After destroy, the pending 500 ms timer never calls back, and invoke refuses further
        // calls.
        controller.destroy();
        Loop.idleFor(1000);
        assertFalse(String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).startsWith("onSniffLate"));
        assertFalse(Page.bridge(webView, "XLBrowserJsBridge").invoke("SniffSetTimer", "{}", "onSniffLate"));
    }

    @Test
    public void aVisibilityListenerRegisteredBeforeThePageLoadsHearsAfterwards() {
        String url = Loop.server().baseUrl() + "/files/visible.html";
        BrowserActivity browser = open(url, "home");
        WebView webView = browser.webView.webView;
        Page.call(webView, "XLBrowserJsBridge", "xlRegisterListener", "{\"listener\":\"visibleChange\",\"fn_callback\":\"onShown\"}", "");
        Loop.idleFor(0);
        // Before the page loads nothing is evaluated at all, so the last script is still null.
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals("onShown({\"visibility\":\"visible\"})", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void picksAFileShowsFullscreenVideoAndAsksAboutBadCertificates() {
        // Loop.start returns the controller, so the browser can be destroyed at the end.
        ActivityController<BrowserActivity> controller = Loop.start(new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("url", Loop.server().baseUrl() + "/files/video.html").putExtra("from", "home"));
        BrowserActivity browser = controller.get();
        WebView webView = browser.webView.webView;
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();

        // picked is a one-slot holder the chooser callback fills; the chooser starts an
        // ACTION_GET_CONTENT request, and an OK result with data is handed back as an array whose
        // first entry is that uri.
        Uri[][] picked = new Uri[1][];
        assertTrue(chrome.onShowFileChooser(webView, uris -> picked[0] = uris, null));
        ShadowActivity.IntentForResult pick = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        shadowOf(browser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked[0][0]);

        // hidden counts calls of the custom view callback. Showing puts the video into the
        // fullscreen container, shows the container and turns to landscape; hiding empties and
        // hides it, calls the callback once and turns back to portrait.
        View video = new View(browser);
        int[] hidden = new int[1];
        ViewGroup container = browser.findViewById(R.id.video_fullscreen_container);
        chrome.onShowCustomView(video, () -> hidden[0]++);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(video, container.getChildAt(0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, browser.getRequestedOrientation());
        chrome.onHideCustomView();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        assertEquals(1, hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, browser.getRequestedOrientation());

        String[] answer = new String[1];
        // Records which of proceed or cancel the dialog calls, so each path can be checked after
        // its button or a cancel.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answer[0] = "proceed";
            }

            @Override
            public void cancel() {
                answer[0] = "cancel";
            }
        };
        // An expired-certificate error with no certificate object; the dialog's positive button
        // proceeds with the load.
        SslError expired = new SslError(SslError.SSL_EXPIRED, (SslCertificate) null, webView.getUrl());
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, expired);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Loop.idleFor(0);
        assertEquals("proceed", answer[0]);
        // backing out of the dialog cancels the load
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, expired);
        // Cancelling the dialog itself, rather than pressing a button, must cancel the load too.
        ShadowDialog.getLatestDialog().cancel();
        Loop.idleFor(0);
        assertEquals("cancel", answer[0]);

        // closing the browser does not tell the page twice that its fullscreen view is gone
        controller.destroy();
        // Still 1 after destroy, since the view was already hidden.
        assertEquals(1, hidden[0]);
    }
}
