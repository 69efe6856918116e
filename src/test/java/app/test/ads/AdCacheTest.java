/*
 * Checks how the app's start fills the ad position caches from the local server through the ad
 * SDK. Each test launches the app through Ads.launch and waits in simulated time until the reward
 * pool holds two loaded ads and the exit position holds one. It then changes the pool, the
 * server's advert config or a system property read during loading, and checks what is cached and
 * what the server received. The @After restore puts back the default adverts, switch and
 * properties and destroys cached ads, so every test starts from the same server state.
 */
package app.test.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ad.cache.PlayGamesAdCache;
import app.testing.Loop;
import com.xl.oversea.ad.common.constant.AdCacheStatusEnum;
import com.xl.oversea.ad.middleware.XlAd;
import com.xl.oversea.ad.middleware.bean.RewardAdCache;
import com.xl.oversea.ad.middleware.mgr.AdPosCacheMgr;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad caches the start fills from the ad server through the ad SDK. */
@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {
    /**
     * The assertions count this server's recorded requests and collected events.
     */
    private final LocalServer server = Loop.server();

    @After
    public void restore() {
        Ads.restore(server);
    }

    @Test
    public void startFillsRewardPoolToTwoAndCachesExitAd() {
        Ads.launch();
        Ads.cacheAfterLaunch();
        assertTrue(XlAd.checkIfAdAvailable(Ads.REWARD));
        assertTrue(XlAd.checkIfAdAvailable(Ads.EXIT));
        // positionRequests matches the three-character position, the start of the ids 3013001 and
        // 3023001, so two reward requests and one exit request match one request per cached ad.
        assertEquals(2, Ads.positionRequests(server, "301"));
        assertEquals(1, Ads.positionRequests(server, "302"));

        // one ad gone: the pool is topped up by one, back to 2
        AdPosCacheMgr.instance.removeRewardAdCache(Ads.REWARD);
        // With one ready ad left and a target of 2, the test expects exactly one new request,
        // taking the reward count from 2 to 3.
        PlayGamesAdCache.cacheRewardAdsIfNeeded(RuntimeEnvironment.getApplication(), 2);
        Ads.untilTime("pool topped up", () -> Ads.ready(Ads.REWARD) == 2);
        assertEquals(3, Ads.positionRequests(server, "301"));
    }

    @Test
    public void failedConfigFetchSendsNoPv() {
        // With no advert config on the server the config fetch fails for both positions, and each
        // reports ad_nopv instead of caching.
        server.removeAdverts();
        Ads.launch();
        JSONObject nopv = Ads.eventOverTime(server, "ad_nopv", Ads.REWARD);
        assertEquals("301", nopv.optString("ad_from"));
        assertEquals("3001", nopv.optString("ad_style"));
        assertEquals("-2020015", nopv.optString("errorcode"));
        // The received message is passed as the assertion text so that a failure shows what
        // actually came back.
        assertTrue(nopv.optString("error_msg"), nopv.optString("error_msg").startsWith("has not advert"));
        Ads.eventOverTime(server, "ad_nopv", Ads.EXIT);
        assertFalse(XlAd.checkIfAdAvailable(Ads.REWARD));
        // No ad_pv for the reward position shows that no cache attempt was reported after the
        // failed config fetch.
        assertTrue(Ads.events(server, "ad_pv", Ads.REWARD).isEmpty());
    }

    @Test
    public void loadFailureFallsBackToSlaveChannel() throws Exception {
        // the main link has no unit id, so its load fails; the slave link has one
        JSONObject detail = server.putAdvert(Ads.REWARD, "002", "04");
        // The main link's unit id list is emptied, and a single slave link of the same channel and
        // type carries one unit id, "unit-slave".
        detail.put("channel_unit_ids", new JSONArray()).put("slaves", new JSONArray().put(new JSONObject()
                .put("channel", "002").put("ad_type", "04").put("channel_fetch_timeout", 8)
                .put("channel_unit_ids", new JSONArray().put(new JSONObject().put("unit_id", "unit-slave")))));
        Ads.launch();
        Ads.cacheAfterLaunch();
        RewardAdCache cache = AdPosCacheMgr.instance.getRewardAdQueue(Ads.REWARD).peek();
        // The cached ad's current unit id shows that the slave link loaded it.
        assertEquals("unit-slave", cache.getAdRes().getCusCurrentUseUnitId());
        JSONObject fail = Ads.event(server, "ad_request_preload_fail", Ads.REWARD);
        // The main link's failure is still reported, with this code and message, even though the
        // slave link succeeded.
        assertEquals("-2020005", fail.optString("errorcode"));
        assertEquals("unit_id_empty_cause", fail.optString("error_msg"));

        // every link fails: the cache ends as failed (97) and no ad is offered from it
        System.setProperty("mintegral.stub.nofill", "true");
        // Emptying the pool first makes the next check see the new cache's status rather than the
        // earlier loaded ad.
        XlAd.clearAllCache();
        XlAd.startCache(RuntimeEnvironment.getApplication(), Ads.REWARD);
        Ads.untilTime("all links failed", () -> {
            // Before the new cache creates the position's queue, getRewardAdQueue can return null,
            // so it is checked before peek.
            RewardAdCache c = AdPosCacheMgr.instance.getRewardAdQueue(Ads.REWARD) == null ? null
                    : AdPosCacheMgr.instance.getRewardAdQueue(Ads.REWARD).peek();
            return c != null && c.getCacheStatus() == AdCacheStatusEnum.CACHE_STATUS_FAILURE;
        });
        assertFalse(XlAd.checkIfAdAvailable(Ads.REWARD));
    }
}
