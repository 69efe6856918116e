package app.test.stats;

import static org.junit.Assert.assertEquals;

import app.analytics.AttributionTracker;
import app.appsflyer.AppsFlyerTracker;
import app.extras.ShareHelper;
import app.testing.Loop;

import com.appsflyer.AppsFlyerLibCore;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {

    /**
     * AppsFlyer's conversion data become the appsflyer_data event; the stat start asks
     * /wowo/feedback for this AppsFlyer id, retries 10 s after a failed answer, and records the answer;
     * later events carry the attribution.
     */
    @Test
    public void conversionDataAndFeedback() throws Exception {
        LocalServer server = Loop.server();
        String afId = AppsFlyerTracker.getUid(RuntimeEnvironment.getApplication());
        String mark = "af" + System.nanoTime();
        Map<String, Object> conversion = new HashMap<>();
        conversion.put("media_source", "src" + mark);
        conversion.put("af_channel", "ch" + mark);
        AppsFlyerLibCore.setConversionData(conversion);
        AttributionTracker tracker = AttributionTracker.Holder.INSTANCE;
        tracker.retryCount = 0;
        try {
            Stats.restart();
        } finally {
            AppsFlyerLibCore.setConversionData(null);
        }
        Loop.until("conversion data event", () -> appsflyerData(server, "media_source", "src" + mark));

        // the server holds no attribution for this id yet: the answer fails and is retried 10 s later
        Loop.until("feedback", () -> server.requests("/wowo/feedback").stream()
                .anyMatch(r -> afId.equals(r.query.get("af_id"))));
        Loop.until("retry scheduled", () -> tracker.retryCount > 0);
        server.putAttribution(afId, new JSONObject().put("agency", "ag" + mark).put("af_status", "Non-organic"));
        Loop.idleFor(10_000);
        Loop.until("feedback event", () -> appsflyerData(server, "agency", "ag" + mark));

        ShareHelper.sendRequest(ShareHelper.newStatEvent("stats_test", mark));
        JSONObject later = Loop.stat(server, "stats_test", mark);
        assertEquals("src" + mark, later.getString("media_source"));
        assertEquals("ch" + mark, later.getString("af_channel"));
        assertEquals("ag" + mark, later.getString("agency"));
        assertEquals("Non-organic", later.getString("af_status"));
    }

    /** Whether the server got a manigames_startup/appsflyer_data event whose field has this value. */
    private static boolean appsflyerData(LocalServer server, String field, String value) {
        return Loop.stats(server, "manigames_startup", "appsflyer_data").stream().anyMatch(e -> value.equals(e.optString(field)));
    }
}
