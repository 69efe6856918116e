/*
 * Checks the XLJSWebViewBridge HTTP calls a custom web page can make through the app:
 * xlHttpRequestForward with the app's headers and cookies, its encrypted mode,
 * xlHttpRequestDownload with its cache sweep, xlHttpRequestRaw, and a download cut short by its
 * timeout. Each test serves files with putFile, opens a page through page(), calls the bridge with
 * a callback name and reads the answer with Page.reply. It then inspects what the server received
 * through server.requests, indexed in the order the requests were sent. The last test also drives
 * LanleLio directly.
 */
package app.test.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.WebView;

import app.crypto.AesCipher;
import app.lanlelio.LanleLio;
import app.testing.Loop;
import app.testing.Page;

import com.brinelin.clipstatusvideo.web.custom.CustomWebViewActivity;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BridgeHttpTest {
    private static final String BRIDGE = "XLJSWebViewBridge";

    /**
     * Builds and sets up a new CustomWebViewActivity on url with from "home" and returns its web
     * view, so pages of two different sites can be compared within one test.
     */
    private static WebView page(String url) {
        return Robolectric.buildActivity(CustomWebViewActivity.class, CustomWebViewActivity.createIntent(
                RuntimeEnvironment.getApplication(), "home", url, "Proxy", false, CustomWebViewActivity.class)).setup().get().webView.webView;
    }

    @Test
    public void forwardSendsThePagesRequestWithTheAppHeadersAndAnswersWithTheResponse() throws Exception {
        LocalServer server = Loop.server();
        String url = server.baseUrl() + "/files/forward-score.json";
        server.putFile("forward-score.json", "{\"rank\":3}".getBytes(StandardCharsets.UTF_8));
        WebView webView = page(server.baseUrl() + "/files/proxy.html");
        CookieManager.getInstance().setCookie(url, "sid=fw-1");

        // The method is given in lower case with one extra header; the checks below expect POST on
        // the wire, X-Game (looked up lower-case in the recorded headers), the target url itself
        // as Referer, the web view's user agent and the cookie set for the target url.
        Page.call(webView, BRIDGE, "xlHttpRequestForward", new JSONObject().put("url", url).put("method", "post")
                .put("postContent", "score=9").put("header", new JSONObject().put("X-Game", "7")).toString(), "onForward");
        JSONObject reply = Page.reply(webView, "onForward");
        assertTrue(reply.getBoolean("isSuccess"));
        assertEquals(200, reply.getInt("status"));
        assertEquals("{\"rank\":3}", reply.getString("responseText"));
        LocalServer.Received sent = server.requests("/files/forward-score.json").get(0);
        assertEquals("POST", sent.method);
        assertEquals("score=9", sent.body);
        assertEquals("7", sent.headers.get("x-game"));
        assertEquals(url, sent.headers.get("referer"));
        assertEquals(webView.getSettings().getUserAgentString(), sent.headers.get("user-agent"));
        assertEquals("sid=fw-1", sent.headers.get("cookie"));
        // a page of another site has the request sent without this site's cookies
        WebView other = page("https://games.portal.example/proxy.html");
        // A page on another site forwards to the same url; its request, the second one recorded,
        // carries no Cookie header at all.
        Page.call(other, BRIDGE, "xlHttpRequestForward", new JSONObject().put("url", url).toString(), "onOther");
        assertTrue(Page.reply(other, "onOther").getBoolean("isSuccess"));
        assertNull(server.requests("/files/forward-score.json").get(1).headers.get("cookie"));

        // A path with no file still produces a reply, with isSuccess false and the server's 404
        // passed through as status.
        Page.call(webView, BRIDGE, "xlHttpRequestForward", new JSONObject().put("url", server.baseUrl() + "/files/forward-none.json").toString(), "onMissing");
        JSONObject missing = Page.reply(webView, "onMissing");
        assertFalse(missing.getBoolean("isSuccess"));
        assertEquals(404, missing.getInt("status"));

        // the method is upper-cased alike in every locale
        Locale locale = Locale.getDefault();
        // In a Turkish locale, locale-sensitive upper-casing maps i to a dotted capital I, so
        // "options" would not become OPTIONS; the finally restores the previous default even if no
        // reply comes.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            Page.call(webView, BRIDGE, "xlHttpRequestForward", new JSONObject().put("url", url).put("method", "options").toString(), "onOptions");
            Page.reply(webView, "onOptions");
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("OPTIONS", server.requests("/files/forward-score.json").get(2).method);
    }

    @Test
    public void forwardEncryptsTheBodyAndDecryptsTheAnswerWhenAsked() throws Exception {
        LocalServer server = Loop.server();
        // The answer body is a JSON object with ret 0 and the encrypted text, double quotes
        // removed, as data; responseText must come back as the decrypted plain JSON.
        String cipher = AesCipher.instance.encrypt("{\"coins\":12}").replace("\"", "");
        server.putFile("forward-secret.json", new JSONObject().put("ret", 0).put("data", cipher).toString().getBytes(StandardCharsets.UTF_8));
        WebView webView = page(server.baseUrl() + "/files/proxy-secret.html");

        // dataEncryptType 1 covers both directions: the body the server got, quotes removed, must
        // decrypt back to the posted JSON.
        Page.call(webView, BRIDGE, "xlHttpRequestForward", new JSONObject().put("url", server.baseUrl() + "/files/forward-secret.json")
                .put("method", "POST").put("postContent", "{\"level\":4}").put("dataEncryptType", 1).toString(), "onSecret");
        JSONObject reply = Page.reply(webView, "onSecret");
        assertTrue(reply.getBoolean("isSuccess"));
        assertEquals("{\"coins\":12}", reply.getString("responseText"));
        String body = server.requests("/files/forward-secret.json").get(0).body;
        assertEquals("{\"level\":4}", AesCipher.instance.decrypt(body.replace("\"", "")));
    }

    @Test
    public void downloadAndRawAnswerWithTheFileAndTheCacheIsSwept() throws Exception {
        LocalServer server = Loop.server();
        Application app = RuntimeEnvironment.getApplication();
        // The cache folder is a LanleLio folder under the external cache when storage is mounted
        // or not removable, and under the internal cache otherwise; the test creates it so it can
        // plant its own files there.
        File cache = new File("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()
                ? app.getExternalCacheDir() : app.getCacheDir(), "LanleLio");
        cache.mkdirs();
        File stale = new File(cache, "http_stale");
        File fresh = new File(cache, "http_fresh");
        assertTrue(stale.createNewFile() && fresh.createNewFile());
        // stale is dated six minutes back and fresh keeps the current time; the sweep must delete
        // stale and keep fresh, so its age cut-off lies somewhere under six minutes.
        assertTrue(stale.setLastModified(System.currentTimeMillis() - 6 * 60 * 1000));
        server.putFile("level-pack.txt", "level 1\nlevel 2".getBytes(StandardCharsets.UTF_8));
        String url = server.baseUrl() + "/files/level-pack.txt";
        WebView webView = page(server.baseUrl() + "/files/proxy-files.html");

        Page.call(webView, BRIDGE, "xlHttpRequestDownload", new JSONObject().put("url", url).toString(), "onDownload");
        JSONObject reply = Page.reply(webView, "onDownload");
        assertTrue(reply.getBoolean("isSuccess"));
        assertEquals("level 1\nlevel 2", reply.getString("responseText"));
        Loop.until("stale cache file swept", () -> !stale.exists());
        assertTrue(fresh.exists());

        // raw: no app headers, the page's cookie only when asked
        CookieManager.getInstance().setCookie(url, "sid=raw-1");
        // withWebCookie true makes the raw request carry the url's cookie; unlike the forward
        // call, it sends no Referer and not the web view's user agent. It is the second request to
        // level-pack.txt, after the download.
        Page.call(webView, BRIDGE, "xlHttpRequestRaw", new JSONObject().put("url", url).put("withWebCookie", true).toString(), "onRaw");
        assertEquals("level 1\nlevel 2", Page.reply(webView, "onRaw").getString("responseText"));
        LocalServer.Received raw = server.requests("/files/level-pack.txt").get(1);
        assertEquals("sid=raw-1", raw.headers.get("cookie"));
        assertNull(raw.headers.get("referer"));
        assertFalse(webView.getSettings().getUserAgentString().equals(raw.headers.get("user-agent")));
    }

    @Test
    public void aSaveCutShortIsAFailureAndASavedResponseStillReachesItsListener() throws Exception {
        LocalServer server = Loop.server();
        server.putFile("slow-pack.txt", "level 1\nlevel 2".getBytes(StandardCharsets.UTF_8));
        String url = server.baseUrl() + "/files/slow-pack.txt";
        WebView webView = page(server.baseUrl() + "/files/proxy-slow.html");
        // An unreleased latch in filesHeld is expected to hold the file answer back past the 500
        // ms timeout, so the download reports isSuccess false; the finally releases and clears the
        // latch so later requests are answered.
        server.filesHeld = new CountDownLatch(1);
        try {
            Page.call(webView, BRIDGE, "xlHttpRequestDownload", new JSONObject().put("url", url).put("timeout", 500).toString(), "onSlow");
            assertFalse(Page.reply(webView, "onSlow").getBoolean("isSuccess"));
        } finally {
            server.filesHeld.countDown();
            server.filesHeld = null;
        }

        // AtomicReference is a holder the listener lambda can set and the polling check can read;
        // the request saves to the url's cache file, must still hand the text to the listener, and
        // must leave the same text in the file.
        AtomicReference<String> body = new AtomicReference<>();
        LanleLio.RequestBuilder req = LanleLio.createGetRequest(url);
        req.filePath = LanleLio.cacheFileFor(url).getAbsolutePath();
        req.fileCallback = (ret, code, path, msg) -> { };
        req.listener = (ret, code, text) -> body.set(text);
        req.perform();
        Loop.until("listener", () -> body.get() != null);
        assertEquals("level 1\nlevel 2", body.get());
        assertEquals("level 1\nlevel 2", new String(Files.readAllBytes(new File(req.filePath).toPath()), StandardCharsets.UTF_8));
    }
}
