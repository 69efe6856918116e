package app.test.ads;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import app.testing.Loop;
import com.brinelin.clipstatusvideo.launch.LaunchActivity;
import com.brinelin.clipstatusvideo.web.custom.CustomWebViewActivity;
import com.max.game.online.R;
import com.xl.oversea.ad.common.constant.AdCacheStatusEnum;
import com.xl.oversea.ad.middleware.XlAd;
import com.xl.oversea.ad.middleware.bean.RewardAdCache;
import com.xl.oversea.ad.middleware.mgr.AdPosCacheMgr;

import localserver.LocalServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.function.BooleanSupplier;

/** What the ad tests share: the app's start, the ad pools, a game page and the ad events the server received. */
final class Ads {
    static final String REWARD = "3013001";
    static final String EXIT = "3023001";

    private Ads() {
    }

    /** Starts the app as the launcher does, with empty ad pools. */
    static void launch() {
        // ads a previous test left are dropped, not destroyed: their receivers belong to that test's application
        AdPosCacheMgr.instance.mRewardAdCacheMap.clear();
        Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    /** Waits until the condition holds while the clock runs on, so that delayed work (cache tasks, retries) falls due. */
    static void untilTime(String what, BooleanSupplier done) {
        Loop.until(what, () -> {
            Loop.idleFor(250);
            return done.getAsBoolean();
        });
    }

    /** Waits until the start has filled the reward pool (2) and cached the exit ad. */
    static void cacheAfterLaunch() {
        untilTime("ads cached after the start", () -> ready(REWARD) == 2 && ready(EXIT) == 1);
    }

    /** Pooled ads of the position that are loaded (status 100). */
    static int ready(String posId) {
        Queue<RewardAdCache> queue = AdPosCacheMgr.instance.getRewardAdQueue(posId);
        int n = 0;
        for (RewardAdCache c : queue == null ? new ArrayList<RewardAdCache>() : queue) {
            n += c.getCacheStatus() == AdCacheStatusEnum.CACHE_STATUS_SUCCESS ? 1 : 0;
        }
        return n;
    }

    /** Ad position requests the server received for a position (3 characters). */
    static int positionRequests(LocalServer server, String position) {
        int n = 0;
        for (LocalServer.Received r : server.requests("/api/advert/v1/advert/position/get")) {
            n += position.equals(r.query.get("position")) ? 1 : 0;
        }
        return n;
    }

    /** Fields (decoded) of the ad events of this name for the position that reached the Kibana collector. */
    static List<JSONObject> events(LocalServer server, String name, String posId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject ext : Loop.stats(server, "manigames_advertise", name)) {
            if (posId.equals(ext.optString("ad_positon_id"))) {
                JSONObject fields = new JSONObject();
                for (String k : (Iterable<String>) ext::keys) {
                    try {
                        fields.put(k, Uri.decode(ext.optString(k)));
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
                out.add(fields);
            }
        }
        return out;
    }

    /** Waits for the first such event. */
    static JSONObject event(LocalServer server, String name, String posId) {
        Loop.until(name + " of " + posId, () -> !events(server, name, posId).isEmpty());
        return events(server, name, posId).get(0);
    }

    /** Waits, while the clock runs on, for the first such event. */
    static JSONObject eventOverTime(LocalServer server, String name, String posId) {
        untilTime(name + " of " + posId, () -> !events(server, name, posId).isEmpty());
        return events(server, name, posId).get(0);
    }

    /** The WebView of a web game page (CustomWebViewActivity) that pages call the bridge object of. */
    static WebView gamePage() {
        Intent intent = CustomWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "game",
                "https://games.portal.example/game/1", "Game", false, CustomWebViewActivity.class);
        CustomWebViewActivity page = Robolectric.buildActivity(CustomWebViewActivity.class, intent).setup().get();
        return page.findViewById(R.id.custom_webview);
    }

    /** Puts back what ad tests change on the server and the stand-in, and destroys the ads the test cached. */
    static void restore(LocalServer server) {
        XlAd.clearAllCache();
        server.holdPath = null;
        server.setAdSwitch("002", 1);
        server.putAdvert(REWARD, "002", "04");
        server.putAdvert(EXIT, "002", "04");
        System.clearProperty("mintegral.stub.nofill");
        System.clearProperty("mintegral.stub.click");
    }
}
