/*
 * Covers the edge and failure paths behind page shares and the helper classes they rely on,
 * reusing the page and install helpers of ShareFromPageTest. Link shares are checked with no app
 * installed, with a failing share-info post, with a reply that lacks its return code, and with the
 * web-sharer path for a platform whose app is missing. Downloads are checked with a missing app, a
 * missing file and a repeated share. Further tests cover how a downloaded file's extension is
 * chosen, an APK added to a file share, and a media-store insert that throws.
 */
package app.test.share;

import static app.test.share.ShareFromPageTest.install;
import static app.test.share.ShareFromPageTest.invoke;
import static app.test.share.ShareFromPageTest.open;
import static app.test.share.ShareFromPageTest.sendFilter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.brinelin.clipstatusvideo.web.custom.CustomWebViewActivity;
import com.brinelin.clipstatusvideo.web.custom.ImmersiveWebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.ConnectionPool;

import app.download.MediaDownloader;
import app.download.ShareInfo;
import app.request.RequestManager;
import app.extras.ShareHelper;
import app.share.FileUriResolver;
import app.share.ShareManager;
import app.share.ShareReportResponse;
import app.share.ShareReportSuccessListener;
import app.share.ShareReportTask;
import app.share.ShareSession;
import app.share.ShareTarget;
import app.share.ui.ShareDialog;
import app.testing.Loop;
import app.testing.Page;
import common.util.CryptoUtils;
import localserver.LocalServer;
import share.model.FileShareInfo;

/** The rules and error paths the shares from a page rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

    @Test
    public void linkShareFailuresAndFacebookWithoutItsApp() throws Exception {
        LocalServer server = Loop.server();
        Activity page = open(ImmersiveWebViewActivity.class);

        // no platform means WhatsApp; without it the page hears an empty result and nothing is posted
        invoke(page, "{\"shareType\":1,\"url\":\"https://games.portal.example/g3\"}", "onNoApp");
        assertEquals(0, Page.reply(Page.of(page), "onNoApp").length());
        assertEquals("WhatsApp is not installed", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.xl.basic.xlui.R.id.xlui_toast_text)).getText().toString());
        assertTrue(server.requests("/api/share/v1/share/info/add").isEmpty());

        // a failed share-info post shares nothing
        install("com.whatsapp", sendFilter(Intent.ACTION_SEND));
        // The server now answers 500. The finally block restores 0, so the later shares in this
        // test get normal replies even if an assertion fails.
        server.failStatus = 500;
        try {
            invoke(page, "{\"shareType\":1,\"url\":\"https://games.portal.example/g3\"}", "onFailed");
            JSONObject failed = Page.reply(Page.of(page), "onFailed");
            assertEquals("com.whatsapp", failed.getString("platform"));
            assertFalse(failed.getBoolean("is_share_success"));
        } finally {
            server.failStatus = 0;
        }
        // Exactly one post is recorded, the failed one, because the no-app share above posted
        // nothing.
        assertEquals(1, server.requests("/api/share/v1/share/info/add").size());
        // peek leaves the started-activity queue as it is, so the later getNextStartedActivity
        // still sees the web sharer first.
        assertNull(shadowOf(page).peekNextStartedActivity());
        // a reply without its return code is a failure, even with a link
        ShareReportResponse[] report = new ShareReportResponse[1];
        // The listener is called directly, without the server, with a body holding only
        // data.share_link; the task's first and third arguments are null here.
        new ShareReportSuccessListener(new ShareReportTask(null, r -> report[0] = r, null))
                .onResponse(new JSONObject("{\"data\":{\"share_link\":\"" + server.baseUrl() + "/s/1\"}}"));
        assertFalse(report[0].isSuccess());

        // Facebook without its app: the link goes to the web sharer
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addDataScheme("https");
        install("com.android.browser", browser);
        invoke(page, "{\"shareType\":1,\"platform\":\"com.facebook.katana\",\"url\":\"https://games.portal.example/g3\"}", "onFb");
        assertTrue(Page.reply(Page.of(page), "onFb").getBoolean("is_share_success"));
        // Index 1 is this share's post, because index 0 is the failed post from above.
        assertEquals("Facebook", server.requests("/api/share/v1/share/info/add").get(1).json().getString("platform_type"));
        // The web sharer is started as a plain activity, not for a result, and its u query
        // parameter carries the short link from the local server.
        Uri sharer = shadowOf(page).getNextStartedActivity().getData();
        assertEquals("www.facebook.com", sharer.getHost());
        assertTrue(sharer.getQueryParameter("u").startsWith(server.baseUrl() + "/s/"));
    }

    @Test
    public void downloadInstallPromptFailureAndReuse() throws Exception {
        LocalServer server = Loop.server();
        FragmentActivity page = (FragmentActivity) open(ImmersiveWebViewActivity.class);
        // clip2 is not on the server yet, so the first download attempt below fails.
        String url = server.baseUrl() + "/files/clip2";

        // the target app is missing: the store page opens and nothing is downloaded
        invoke(page, "{\"shareType\":0,\"platform\":\"com.whatsapp\",\"url\":\"" + url + "\"}", "");
        Loop.until("store page", () -> shadowOf(page).peekNextStartedActivityForResult() != null);
        assertEquals("market://details?id=com.whatsapp", shadowOf(page).getNextStartedActivityForResult().intent.getDataString());
        assertTrue(server.requests("/files/clip2").isEmpty());

        // a file the server does not have: the dialog closes and nothing is shared
        install("com.whatsapp", sendFilter(Intent.ACTION_SEND));
        invoke(page, "{\"shareType\":0,\"platform\":\"com.whatsapp\",\"url\":\"" + url + "\"}", "");
        // Waiting for the request proves the download started, so the dialog closing next comes
        // from the failed download, not a skipped one.
        Loop.until("download", () -> !server.requests("/files/clip2").isEmpty());
        Loop.until("dialog closed", () -> {
            Loop.idleFor(100);
            return page.getSupportFragmentManager().findFragmentByTag("TAG_H5ShareInteraction") == null;
        });
        // Two more seconds of idling give a late share intent time to show up before the check
        // that none started.
        Loop.idleFor(2000);
        assertNull(shadowOf(page).peekNextStartedActivityForResult());
        // A connection still in use is not idle, so equal counts show the failed response was
        // closed and its connection returned to the client's pool.
        ConnectionPool pool = RequestManager.getClient().connectionPool();
        Loop.until("connection back in the pool", () -> pool.idleConnectionCount() == pool.connectionCount());

        // shared twice: the second share reuses the downloaded file without a request
        server.putFile("clip2", new byte[]{1, 2, 3});
        for (int i = 0; i < 2; i++) {
            invoke(page, "{\"shareType\":0,\"platform\":\"com.whatsapp\",\"url\":\"" + url + "\"}", "");
            Loop.until("share " + i, () -> {
                Loop.idleFor(500);
                return shadowOf(page).peekNextStartedActivityForResult() != null;
            });
            Uri file = shadowOf(page).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // Neither the url nor the request gives an extension or mediaType, so the name is
            // getNameFromUrl of the url plus .mp4.
            assertEquals(CryptoUtils.getNameFromUrl(url) + ".mp4", file.getLastPathSegment());
        }
        // Two requests in total: the failed one above and the first share's download; the second
        // share sent none.
        assertEquals(2, server.requests("/files/clip2").size());
    }

    @Test
    public void downloadNamesByExtensionThenMediaType() {
        String base = Loop.server().baseUrl() + "/files/";
        // a.PNG: the url's own extension wins over the mediaType gif and comes out in lower case.
        assertEquals("png", extensionOf(base + "a.PNG", "gif"));
        // b has no extension, so the media type image gives jpg.
        assertEquals("jpg", extensionOf(base + "b", "image"));
        // c.txt: txt is not taken, so the media type GIF gives gif in lower case.
        assertEquals("gif", extensionOf(base + "c.txt", "GIF"));
        // No extension and an empty media type give mp4.
        assertEquals("mp4", extensionOf(base + "d", ""));
    }

    private static String extensionOf(String url, String mediaType) {
        ShareInfo info = new ShareInfo();
        info.url = url;
        info.mediaType = mediaType;
        MediaDownloader downloader = new MediaDownloader(info);
        // downloader.file is read as soon as performDownload returns, so the file name has to be
        // set by then.
        MediaDownloader.performDownload(downloader);
        String name = downloader.file.getName();
        assertTrue(name.startsWith(CryptoUtils.getNameFromUrl(url) + "."));
        // Everything after the first dot is returned; for example, a name ending in .png gives
        // png.
        return name.substring(name.indexOf('.') + 1);
    }

    @Test
    public void fileShareWithTheApkAddsTheAppsApk() throws Exception {
        Loop.server();
        // The target takes ACTION_SEND_MULTIPLE, because the clip and the APK go out as several
        // streams in one intent.
        install("cn.xender", sendFilter(Intent.ACTION_SEND_MULTIPLE));
        Activity page = open(CustomWebViewActivity.class);
        FileShareInfo info = new FileShareInfo();
        info.urls.add("/sdcard/clip.mp4");
        info.title = "Clip";
        info.target = new ShareTarget();
        // The panel is built directly with a single item, and its listener is a ShareSession over
        // the file info, so the click below shares without the page's bridge.
        ShareDialog panel = new ShareDialog(page, new ArrayList<>(Collections.singletonList(ShareHelper.createXenderItem())), true);
        panel.listener = new ShareSession(ShareManager.getInstance(), null, info, panel, page);
        panel.show();
        // The box is checked before the click so that this share includes the APK.
        panel.shareApkCheckBox.setChecked(true);
        GridView grid = panel.findViewById(com.xl.share.R.id.gv);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        // the APK is named after the app and is the installed package file
        assertEquals(page.getApplicationInfo().loadLabel(page.getPackageManager()).toString(), info.apkInfo.appName);
        assertEquals(new File(page.getApplicationInfo().sourceDir).getPath(), info.apkInfo.apkFilePath);
        // The send intent arrives wrapped in a chooser, so it is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("cn.xender", send.getPackage());
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Index 1 holds the APK, after the clip at index 0.
        assertEquals(Uri.fromFile(new File(info.apkInfo.apkFilePath)), files.get(1));
        // shared again: the APK is added once and the page's list is left as it was
        panel.show();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        send = shadowOf(page).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // Still two streams, the clip and the APK, so the APK was not appended a second time.
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals(Collections.singletonList("/sdcard/clip.mp4"), info.urls);
    }

    @Test
    public void mediaStoreInsertFailureClosesItsQuery() {
        // a video shared to SHAREit goes through the media store, which here refuses the insert
        MatrixCursor none = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        // Registering a provider under the media authority sends this test's MediaStore calls to
        // the stub, whose insert throws.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return none; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { throw new IllegalArgumentException("rejected"); }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        try {
            // run is called directly on the test thread, so the insert's exception reaches the
            // catch below.
            new FileUriResolver(Collections.singletonList("/sdcard/clip.mp4"), RuntimeEnvironment.getApplication(), "Clip", null).run();
            // fail() is reached only if run returns without throwing.
            fail();
        } catch (IllegalArgumentException expected) {
            // The check is that the query's cursor was closed even though the insert threw.
            assertTrue(none.isClosed());
        }
    }
}
