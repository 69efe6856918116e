/*
 * Drives the share bridge of a game web page from end to end. Each test fakes an installed app,
 * opens a web view activity and calls xlShare through the page's bridge with a JSON request. It
 * then checks the callback reply, the share-info post the local server received and the intent the
 * activity started. In these tests shareType 1 sends a link straight to the named package, 2 opens
 * the share panel and 0 downloads the file at url before sending it. The static helpers at the
 * bottom are reused by the rules tests in the same package.
 */
package app.test.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brinelin.clipstatusvideo.web.custom.CustomWebViewActivity;
import com.brinelin.clipstatusvideo.web.custom.ImmersiveWebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import app.download.ShareInteractionDialog;
import app.share.ui.ShareDialog;
import app.share.ui.ShareItem;
import app.testing.Loop;
import app.testing.Page;
import localserver.LocalServer;

/** Link share, share panel and download then share, each started by a page's xlShare call through the bridge of a game page. */
@RunWith(RobolectricTestRunner.class)
public class ShareFromPageTest {

    @Test
    public void linkShareToOneApp() throws Exception {
        LocalServer server = Loop.server();
        // The installed activity takes ACTION_SEND for any MIME type, so the named package counts
        // as present for the share.
        install("com.whatsapp", sendFilter(Intent.ACTION_SEND));
        Activity page = open(ImmersiveWebViewActivity.class);
        // The callback name passed here is the key Page.reply reads back below.
        invoke(page, "{\"shareType\":1,\"platform\":\"com.whatsapp\",\"title\":\"Hi\",\"url\":\"https://games.portal.example/g1\",\"from\":\"game\"}", "onShare");

        JSONObject reply = Page.reply(Page.of(page), "onShare");
        assertEquals("com.whatsapp", reply.getString("platform"));
        assertTrue(reply.getBoolean("is_share_success"));
        // Reading index 0 relies on this share's post being the only one this server has recorded.
        JSONObject posted = server.requests("/api/share/v1/share/info/add").get(0).json();
        // platform_type carries a display label, while the reply to the page carries the package
        // name.
        assertEquals("WhatsApp", posted.getString("platform_type"));
        assertEquals("link", posted.getString("resource_type"));
        assertEquals("game", posted.getJSONObject("extra_data").getString("from"));
        ShadowActivity.IntentForResult sent = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(256, sent.requestCode);
        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
        assertEquals("com.whatsapp", sent.intent.getPackage());
        // The shared text begins with the local server's base URL plus /s/, so it is the link
        // returned by the share-info post, not the page's url.
        assertTrue(sent.intent.getStringExtra(Intent.EXTRA_TEXT).startsWith(server.baseUrl() + "/s/"));
    }

    @Test
    public void sharePanel() throws Exception {
        LocalServer server = Loop.server();
        install("com.facebook.orca", sendFilter(Intent.ACTION_SEND));
        Activity page = open(CustomWebViewActivity.class);
        // shareType 2 carries no platform, so the target comes from the panel click below.
        invoke(page, "{\"shareType\":2,\"title\":\"Hi\",\"url\":\"https://games.portal.example/g2\",\"from\":\"panel\"}", "onPanel");

        // The panel may not be showing right after invoke, so the test polls the latest dialog
        // before casting it.
        Loop.until("share panel", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShareDialog panel = (ShareDialog) ShadowDialog.getLatestDialog();
        GridView grid = panel.findViewById(com.xl.share.R.id.gv);
        // only installed apps are offered, then "more"; a link share has no APK option
        assertEquals(2, grid.getAdapter().getCount());
        // getView with a null convertView builds a new cell; that same cell is passed to
        // performItemClick below.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Messenger", ((TextView) cell.findViewById(com.xl.share.R.id.tv_share_item_title)).getText().toString());
        assertEquals("more", ((ShareItem) grid.getAdapter().getItem(1)).packageName);
        assertEquals(View.GONE, panel.shareApkCheckBox.getVisibility());
        // Clicking position 0 picks the only installed app; the reply, the dismissed panel and the
        // post checked next all follow from this click.
        grid.performItemClick(cell, 0, 0);

        JSONObject reply = Page.reply(Page.of(page), "onPanel");
        assertEquals("com.facebook.orca", reply.getString("platform"));
        assertTrue(reply.getBoolean("is_share_success"));
        assertTrue(!panel.isShowing());
        assertEquals("Messenger", server.requests("/api/share/v1/share/info/add").get(0).json().getString("platform_type"));
        Intent sent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.orca", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(server.baseUrl() + "/s/"));
    }

    @Test
    public void downloadThenShare() throws Exception {
        LocalServer server = Loop.server();
        install("com.whatsapp", sendFilter(Intent.ACTION_SEND));
        // 100,000 bytes of one value give a length to check at the end and leave room for a
        // partial percentage while the server holds data back.
        byte[] data = new byte[100_000];
        Arrays.fill(data, (byte) 7);
        server.putFile("clip1", data);
        // While filesHeld is set, the server stops partway through the file until this latch is
        // counted down.
        CountDownLatch held = new CountDownLatch(1);
        server.filesHeld = held;
        try {
            FragmentActivity page = (FragmentActivity) open(ImmersiveWebViewActivity.class);
            // The url has no extension of its own, so the mediaType gif gives the saved file the
            // .gif ending checked below.
            invoke(page, "{\"shareType\":0,\"platform\":\"com.whatsapp\",\"title\":\"Clip\",\"url\":\"" + server.baseUrl()
                    + "/files/clip1\",\"mediaType\":\"gif\",\"from\":\"game\"}", "onDl");
            // The progress dialog is a fragment under the tag TAG_H5ShareInteraction; the same tag
            // being absent at the end shows the dialog was removed after the share.
            Loop.until("progress dialog", () -> page.getSupportFragmentManager().findFragmentByTag("TAG_H5ShareInteraction") != null);
            ShareInteractionDialog dialog = (ShareInteractionDialog) page.getSupportFragmentManager().findFragmentByTag("TAG_H5ShareInteraction");
            // the server holds the second half back: the dialog shows the share of bytes read so far
            Loop.until("50%", () -> {
                // Each poll idles the main looper for a second first, so the dialog's progress
                // text can update between checks.
                Loop.idleFor(1000);
                return "50%".equals(String.valueOf(dialog.textView.getText()));
            });
            // Releasing the latch lets the rest of the file through, which takes the dialog to
            // 100% and ends in the share intent.
            held.countDown();
            Loop.until("share intent", () -> {
                Loop.idleFor(500);
                return shadowOf(page).peekNextStartedActivityForResult() != null;
            });
            assertEquals("100%", dialog.textView.getText().toString());
            Intent sent = shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("com.whatsapp", sent.getPackage());
            assertEquals("Clip", sent.getStringExtra(Intent.EXTRA_TITLE));
            // EXTRA_STREAM holds a file Uri, so its path leads to the downloaded file on disk.
            File file = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
            assertTrue(file.getName().endsWith(".gif"));
            assertEquals(data.length, file.length());
            assertTrue(page.getSupportFragmentManager().findFragmentByTag("TAG_H5ShareInteraction") == null);
        } finally {
            // The reset runs even when an assertion fails, so a held download cannot carry over
            // into other tests.
            server.filesHeld = null;
        }
    }

    // ---- a game page, its bridge and the apps on the device ----

    static Activity open(Class<? extends Activity> type) {
        // createIntent takes a raw Class, hence the unchecked cast. setup() then takes the
        // activity through create, start and resume to a visible state.
        @SuppressWarnings("unchecked")
        Intent intent = CustomWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "test",
                "https://games.portal.example/g1", "Game", true, (Class) type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Calls the bridge as the page's script does: window.XLJSWebViewBridge.invoke("xlShare", params, callback). */
    static void invoke(Activity page, String params, String callback) {
        Page.call(Page.of(page), "XLJSWebViewBridge", "xlShare", params, callback);
    }

    static IntentFilter sendFilter(String action) throws Exception {
        IntentFilter f = new IntentFilter(action);
        f.addDataType("*/*");
        return f;
    }

    /** Installs an app with an activity that takes the filter's intents. */
    static void install(String pkg, IntentFilter filter) {
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        // Implicit intents started as activities only match filters with the default category.
        // This call changes the filter the caller passed in.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // addActivityIfNotPresent keeps a repeated install of the same package from adding the
        // activity twice; the filter is added on every call.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }
}
