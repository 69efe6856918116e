package app.test.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import app.testing.Loop;
import com.brinelin.clipstatusvideo.main.AdAniExitActivity;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** Leaving the app shows the cached exit ad, then the app is told to exit. */
@RunWith(RobolectricTestRunner.class)
public class AdExitTest {
    private final LocalServer server = Loop.server();

    @After
    public void restore() {
        Ads.restore(server);
    }

    @Test
    public void exitPageShowsCachedExitAdThenExits() {
        Ads.launch();
        Ads.cacheAfterLaunch();
        Context app = RuntimeEnvironment.getApplication();
        AtomicInteger exits = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                exits.incrementAndGet();
            }
        }, new IntentFilter("ACTION_EXIT_APPLICATION"));

        // what MainActivity starts when the user leaves
        AdAniExitActivity page = Robolectric.buildActivity(AdAniExitActivity.class,
                new Intent(app, AdAniExitActivity.class).putExtra("show_ani_dlg_from", "").putExtra("show_ani_ad", true))
                .setup().get();
        // the stand-in has shown the exit ad (its show ping reaches the ad's tracker) and closed it
        Loop.until("exit ad shown", () -> !server.requests("/track/show").isEmpty());
        assertEquals(Ads.EXIT, server.requests("/track/show").get(0).query.get("pos"));
        assertEquals(0, exits.get());
        Loop.idleFor(1000);
        assertEquals(1, exits.get());
        assertTrue(page.isFinishing());
        // the shown exit ad is replaced before the next test
        Ads.untilTime("exit ad cached again", () -> Ads.ready(Ads.EXIT) == 1);
    }
}
