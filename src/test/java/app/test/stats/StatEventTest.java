/*
 * Sends stat events through the app's reporting pipeline under Robolectric and checks where each
 * one lands. The destinations are the local server's stat collector (read back with Loop.stat),
 * the FirebaseAnalytics.EVENTS list (searched by Stats.firebase) and the /hubble/v1/report uploads
 * the local server records. Each test tags its event with a System.nanoTime() mark in attribute1,
 * and every lookup matches on that mark. The first two tests call Stats.restart() before sending
 * so the stat hub starts afresh; the third sends through the JavaScript bridge of an immersive web
 * page.
 */
package app.test.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import app.appsflyer.AppsFlyerTracker;
import app.extras.ShareHelper;
import app.testing.Loop;
import app.testing.Page;

import com.appsflyer.AppsFlyerLibCore;
import com.brinelin.clipstatusvideo.web.custom.CustomWebViewActivity;
import com.brinelin.clipstatusvideo.web.custom.ImmersiveWebViewActivity;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatEventTest {
    /** Launch info (AppLaunchInfo) and attribution (LanguageStatsHook) fields every event gets. */
    private static final String[] SHARED_FIELDS = {"local_report_time", "adult_content", "country_code",
            "phone_brand", "app_language", "appsflyer_device_id", "af_status", "media_source", "af_channel", "agency"};

    /** ShareHelper.sendRequest reaches Kibana, Firebase and Hubble, with the shared fields; AppsFlyer runs. */
    @Test
    public void eventReachesEveryCollector() throws Exception {
        LocalServer server = Loop.server();
        Application app = RuntimeEnvironment.getApplication();
        Stats.restart();
        // The nanoTime suffix keeps attribute1 unique to this run, so events that earlier tests
        // left in the shared server or the Firebase list cannot satisfy the lookups.
        String mark = "ev" + System.nanoTime();
        ShareHelper.sendRequest(ShareHelper.newStatEvent("stats_test", mark));

        // Read after sending; the appsflyer_device_id checks on the local record and on the Hubble
        // params compare with this value, so the event must carry the same uid the tracker reports
        // for the app.
        String afId = AppsFlyerTracker.getUid(app);
        JSONObject kibana = Loop.stat(server, "stats_test", mark);
        Bundle firebase = Stats.firebase("stats_test", mark);
        assertNotNull(firebase);
        // Every name in SHARED_FIELDS must appear in both the local record and the Firebase
        // bundle, and in the Hubble params further down; a name added there is required of all
        // three.
        for (String field : SHARED_FIELDS) {
            assertTrue(field, kibana.has(field));
            assertTrue(field, firebase.containsKey(field));
        }
        assertEquals(afId, kibana.getString("appsflyer_device_id"));
        assertEquals(Build.BRAND, kibana.getString("phone_brand"));
        assertNotNull(firebase.getString("channel_id"));
        assertTrue(AppsFlyerLibCore.instance.tracking);

        // Hubble uploads what it queued once a minute
        Loop.idleFor(60_000);
        JSONObject[] hubble = new JSONObject[1];
        Loop.until("hubble upload", () -> {
            for (JSONObject ev : server.hubbleEvents("stats_test")) {
                if (mark.equals(ev.optJSONObject("params").optString("attribute1"))) {
                    hubble[0] = ev.optJSONObject("params");
                }
            }
            return hubble[0] != null;
        });
        for (String field : SHARED_FIELDS) {
            assertTrue(field, hubble[0].has(field));
        }
        assertEquals(afId, hubble[0].getString("appsflyer_device_id"));
    }

    /** A Hubble upload the server refuses is tried 1 + 3 times; its events stay queued and go with a later check. */
    @Test
    public void refusedHubbleUploadKeepsEvents() {
        LocalServer server = Loop.server();
        Stats.restart();
        String mark = "hf" + System.nanoTime();
        // While failStatus is 503 the local server refuses requests, the Hubble upload among them;
        // the finally block puts it back to 0 even when a wait fails, so later tests do not meet a
        // refusing server.
        server.failStatus = 503;
        try {
            ShareHelper.sendRequest(ShareHelper.newStatEvent("stats_test", mark));
            Loop.idleFor(60_000);
            // At least four requests carrying the mark: the first try plus three retries, all
            // refused.
            Loop.until("refused tries", () -> uploadsWith(server, mark) >= 4);
        } finally {
            server.failStatus = 0;
        }
        // With refusals off, a fifth request carrying the mark shows the event stayed queued; each
        // poll first moves the clock 10 s so a later periodic check comes due.
        Loop.until("upload at a later check", () -> {
            Loop.idleFor(10_000);
            return uploadsWith(server, mark) >= 5;
        });
    }

    /**
     * Counts report requests whose body contains the mark, refused or accepted alike; the mark in
     * a body means the event went out in that upload.
     */
    private static long uploadsWith(LocalServer server, String mark) {
        return server.requests("/hubble/v1/report").stream().filter(r -> r.body.contains(mark)).count();
    }

    /** xlReportStatistics from a page: reportPlat 0 goes to Kibana and the trackers, 1 only to the trackers, 2 only to Kibana. */
    @Test
    public void pageReportsByPlatform() throws Exception {
        LocalServer server = Loop.server();
        ImmersiveWebViewActivity activity = Robolectric.buildActivity(ImmersiveWebViewActivity.class,
                CustomWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "test",
                        "https://games.portal.example/g1", "Game", true, ImmersiveWebViewActivity.class)).setup().get();
        String mark = "pg" + System.nanoTime();
        // One call per reportPlat value, each with attribute1 set to mark+plat so the three
        // routings can be looked up apart; the ex-data holds one real entry and one with an empty
        // value.
        for (int plat = 0; plat <= 2; plat++) {
            Page.call(Page.of(activity), "XLJSWebViewBridge", "xlReportStatistics", new JSONObject().put("reportPlat", plat)
                    .put("hubbleEventId", "page_stat").put("hubbleAttribute1", mark + plat)
                    .put("hubbleExData", new JSONObject().put("game", "g1").put("empty", "")).toString(), "");
        }
        JSONObject local0 = Loop.stat(server, "page_stat", mark + 0);
        JSONObject local2 = Loop.stat(server, "page_stat", mark + 2);
        assertEquals("g1", local0.getString("game"));
        assertTrue(local2.has("local_report_time"));
        // An ex-data entry with an empty value is left out of the local record, while the
        // non-empty game entry is copied in as a top-level field.
        assertFalse(local0.has("empty"));
        assertNotNull(Stats.firebase("page_stat", mark + 0));
        assertNotNull(Stats.firebase("page_stat", mark + 1));
        assertNull(Stats.firebase("page_stat", mark + 2));
        assertTrue(Loop.stats(server, "page_stat", mark + 1).isEmpty());
    }
}
