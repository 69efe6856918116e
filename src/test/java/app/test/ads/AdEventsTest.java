/*
 * Checks that caching, showing and clicking a reward ad each send an ad event with the expected
 * field values, and that the show and click tracker URLs are requested. The test launches the app,
 * waits for the caches, reads the preload events, then shows the cached ad with a click requested.
 * assertFields compares name and value pairs against an event's fields.
 */
package app.test.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.testing.Loop;
import com.xl.oversea.ad.middleware.XlAd;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad events (manigames_advertise) reach the Kibana collector with their fields, and the tracker pings go out. */
@RunWith(RobolectricTestRunner.class)
public class AdEventsTest {
    private final LocalServer server = Loop.server();

    @After
    public void restore() {
        Ads.restore(server);
    }

    @Test
    public void cacheShowAndClickEventsReachCollector() {
        Ads.launch();
        Ads.cacheAfterLaunch();
        // The first cached ad of the pool is reported with order number and interval 0.
        JSONObject pv = Ads.event(server, "ad_pv", Ads.REWARD);
        assertFields(pv, "ad_category", "sdk", "ad_channelid", "002", "ad_position", "play_game", "ad_from", "301",
                "ad_order_number", "0", "ad_interval", "0", "ad_type", "04", "ad_style", "3001");
        JSONObject request = Ads.event(server, "ad_request_preload", Ads.REWARD);
        assertFields(request, "ad_category", "sdk", "ad_channelid", "002", "ad_from", "301", "ad_type", "04",
                "ad_servertype", "mintegral");
        JSONObject loaded = Ads.event(server, "ad_request_preload_success", Ads.REWARD);
        assertFields(loaded, "ad_servertype", "mintegral", "ad_style", "3001");
        // Only the presence of load_duration is checked, since its value depends on timing.
        assertFalse(loaded.optString("load_duration").isEmpty());

        // the user watches the ad and clicks it
        System.setProperty("mintegral.stub.click", "true");
        // The "step-5" passed here comes back as ad_ext in both the show and the click events.
        XlAd.show(Ads.REWARD, "step-5", null);
        JSONObject show = Ads.event(server, "ad_show", Ads.REWARD);
        assertFields(show, "ad_id", "advert-3013001", "ad_ext", "step-5", "ad_metearial_type", "02",
                "ad_channelid", "002", "ad_position", "play_game", "ad_type", "04");
        JSONObject click = Ads.event(server, "ad_click", Ads.REWARD);
        assertFields(click, "ad_id", "advert-3013001", "ad_ext", "step-5", "ad_metearial_type", "02");
        assertFalse(click.optString("use_duration").isEmpty());
        // Exactly one ping each is expected; a repeated ping would keep the count from equalling
        // 1.
        Loop.until("tracker pings", () -> server.requests("/track/show").size() == 1 && server.requests("/track/click").size() == 1);
        // The click ping carries the position id in its pos query parameter.
        assertEquals(Ads.REWARD, server.requests("/track/click").get(0).query.get("pos"));
        // the shown ad is replaced before the next test
        Ads.untilTime("pool refilled", () -> Ads.ready(Ads.REWARD) == 2);
    }

    /**
     * Takes alternating names and expected values, such as ("ad_type", "04"), which compares
     * event.optString("ad_type") with "04" and uses the name as the failure message. An odd
     * argument count throws ArrayIndexOutOfBoundsException on the last name.
     */
    private static void assertFields(JSONObject event, String... namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            assertEquals(namesAndValues[i], namesAndValues[i + 1], event.optString(namesAndValues[i]));
        }
    }
}
