package app.test.ads;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import app.testing.Loop;
import app.testing.Page;
import com.xl.oversea.ad.common.constant.AdCacheStatusEnum;
import com.xl.oversea.ad.middleware.XlAd;
import com.xl.oversea.ad.middleware.mgr.AdPosCacheMgr;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web game's page asks for a reward ad and shows it through the page's bridge object. */
@RunWith(RobolectricTestRunner.class)
public class AdWebGameTest {
    private static final String BRIDGE = "XLJSWebViewBridge";
    private static final String PLAY_GAME = "{\"from\":\"play_game\",\"playGameStep\":\"2\"}";
    private final LocalServer server = Loop.server();

    @After
    public void restore() {
        Ads.restore(server);
    }

    @Test
    public void pageChecksAndShowsRewardAd() throws Exception {
        Ads.launch();
        Ads.cacheAfterLaunch();
        WebView page = Ads.gamePage();
        Page.call(page, BRIDGE, "xlCheckAdAvailable", PLAY_GAME, "onCheck");
        assertEquals(1, Page.reply(page, "onCheck").getInt("result"));

        // the stand-in shows the ad and closes it; the page is answered on the close
        Page.call(page, BRIDGE, "xlShowRewardVideoAd", PLAY_GAME, "onShow");
        JSONObject shown = Page.reply(page, "onShow");
        assertEquals(1, shown.getInt("result"));
        assertEquals("show reward ad success, from AdHelperForJs", shown.getString("msg"));
        // the closed ad is replaced twice over, by the ad task and by the page's helper (before the pool is emptied below)
        Ads.untilTime("pool refilled", () -> Ads.ready(Ads.REWARD) == 3);

        XlAd.clearAllCache();
        Page.call(page, BRIDGE, "xlCheckAdAvailable", PLAY_GAME, "onCheckEmpty");
        assertEquals(0, Page.reply(page, "onCheckEmpty").getInt("result"));
        // an empty pool: the show answers the page with its failure
        Page.call(page, BRIDGE, "xlShowRewardVideoAd", PLAY_GAME, "onShowEmpty");
        assertEquals(0, Page.reply(page, "onShowEmpty").getInt("result"));

        // with no fill every link fails (97): the show answers the page with its failure
        System.setProperty("mintegral.stub.nofill", "true");
        XlAd.startCache(RuntimeEnvironment.getApplication(), Ads.REWARD);
        Ads.untilTime("no fill", () -> AdPosCacheMgr.instance.getRewardAdQueue(Ads.REWARD) != null
                && AdPosCacheMgr.instance.getRewardAdQueue(Ads.REWARD).peek().getCacheStatus() == AdCacheStatusEnum.CACHE_STATUS_FAILURE);
        Page.call(page, BRIDGE, "xlShowRewardVideoAd", PLAY_GAME, "onShowNoFill");
        assertEquals(0, Page.reply(page, "onShowNoFill").getInt("result"));
    }

    /** The first pooled ad still loading (98) does not hide the ready one behind it from a show. */
    @Test
    public void showPassesLoadingAdForReadyOne() throws Exception {
        Ads.launch();
        Ads.cacheAfterLaunch();
        AdPosCacheMgr.instance.getRewardAdQueue(Ads.REWARD).peek().setCacheStatus(AdCacheStatusEnum.CACHE_STATUS_IN_CACHE);
        WebView page = Ads.gamePage();
        Page.call(page, BRIDGE, "xlShowRewardVideoAd", PLAY_GAME, "onShow");
        assertEquals(1, Page.reply(page, "onShow").getInt("result"));
        // the refill that the close starts is taken in before the next test
        Ads.untilTime("pool refilled", () -> Ads.ready(Ads.REWARD) == 1);
    }

    /** show_config: order_number 1 (the 2nd check) and interval 2: the checks answer 1 at the 2nd, 5th, 8th ... */
    @Test
    public void checkFollowsShowConfigInterval() throws Exception {
        server.putAdvert(Ads.REWARD, "002", "04").getJSONObject("show_config").put("order_number", 1).put("interval", 2);
        Ads.launch();
        Ads.cacheAfterLaunch();
        WebView page = Ads.gamePage();
        StringBuilder answers = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            Page.call(page, BRIDGE, "xlCheckAdAvailable", PLAY_GAME, "onCheck" + i);
            answers.append(Page.reply(page, "onCheck" + i).getInt("result"));
        }
        assertEquals("010010", answers.toString());
    }
}
