/*
 * Two Robolectric tests. The first drives AboutActivity through foreground and background changes
 * and checks listener callbacks, the reported use duration and the attribution retry that
 * ForegroundTracker and AttributionTracker cause. The second checks AppConfig loaded from the
 * class path and an AES encrypt and decrypt round trip. The singletons are shared across tests, so
 * the first test restores the listener and referrerReceived in finally.
 */
package app.test.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import app.analytics.AttributionTracker;
import app.appsflyer.AppsFlyerTracker;
import app.config.holder.AppConfig;
import app.config.provider.Providers;
import app.context.ContextProvider;
import app.crypto.AesCipher;
import app.prefs.PreferenceStore;
import app.startup.ForegroundTracker;
import app.testing.Loop;

import com.brinelin.clipstatusvideo.app.StatusApplication;
import com.brinelin.clipstatusvideo.main.AboutActivity;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Foreground tracking; the class-path config and the AES cipher for request bodies. */
@RunWith(RobolectricTestRunner.class)
public class TrackingConfigTest {

    @Test
    public void foregroundTrackingReportsUseTimeListenersAndRetriesAttribution() {
        LocalServer server = Loop.server();
        ForegroundTracker tracker = ForegroundTracker.getInstance();
        List<Integer> states = new ArrayList<>();
        // One method reference is added twice, and later exactly one state arrives on resume, so a
        // duplicate add does not double delivery.
        ForegroundTracker.ForegroundListener listener = states::add;
        tracker.addListener(listener);
        tracker.addListener(listener);
        AttributionTracker attribution = AttributionTracker.Holder.INSTANCE;
        // referrerReceived is saved before it is overwritten below, so that finally can put it
        // back.
        boolean referrerReceived = attribution.referrerReceived;
        try {
            ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
            assertSame(controller.get(), StatusApplication.getCurrentActivity());
            assertTrue(tracker.isForeground());
            controller.pause().stop();
            assertTrue(tracker.isBackground());
            // a visit of 5 s, then away and back: that visit is reported
            controller.restart().resume();
            // Back-dating foreground_start_time by 5000 ms makes the next stop count a visit of
            // about 5 s.
            PreferenceStore.getInstance(controller.get()).preferences.edit()
                    .putLong("foreground_start_time", System.currentTimeMillis() - 5000).apply();
            controller.pause().stop();
            // no referrer 10 min after tracking started: tracking starts again
            Loop.idleFor(660_000);
            attribution.referrerReceived = false;
            // 600,001 ms is one millisecond past 10 minutes, so the resume restarts tracking and
            // resets startTime to the current elapsedRealtime.
            attribution.startTime = SystemClock.elapsedRealtime() - 600_001L;
            states.clear();
            controller.restart().resume();
            assertEquals(List.of(2), states);
            assertEquals(SystemClock.elapsedRealtime(), attribution.startTime);
            Loop.until("5 s of use", () -> Shell.stats(server, "manigames_use_duration", "app_use_duration").stream()
                    .anyMatch(e -> e.optLong("use_duration") >= 5 && e.optLong("use_duration") < 60));
            String afId = AppsFlyerTracker.getUid(ContextProvider.getApplicationContext());
            // The retry must reach /wowo/feedback with this app's AppsFlyer uid as the af_id query
            // value.
            Loop.until("attribution retry", () -> server.requests("/wowo/feedback").stream()
                    .anyMatch(r -> afId.equals(r.query.get("af_id"))));
            // a listener taken off hears no more
            tracker.removeListener(listener);
            controller.pause().stop();
            assertEquals(List.of(2), states);
        } finally {
            tracker.removeListener(listener);
            // Runs even when an assertion fails, so later tests see the shared singletons as they
            // were.
            attribution.referrerReceived = referrerReceived;
        }
    }

    @Test
    public void configComesFromTheClassPathAndAesRoundTrips() throws Exception {
        AppConfig config = AppConfig.loadInstance();
        assertSame(config, AppConfig.loadInstance());
        // The class-path test config points the product API at the local server's port and asks
        // for http.
        int port = Loop.server().port();
        assertEquals("127.0.0.1:" + port, config.productApiHost);
        assertEquals("http://127.0.0.1:" + port, config.productApiUrl);
        // the test config asks for http (the local server); a config that names no scheme gets https
        assertEquals("https://api.portal.example",
                new AppConfig(new JSONObject("{\"mg\":{\"XL_PRODUCT_API_HOST\":\"api.portal.example\"}}"), "mg").productApiUrl);
        assertEquals(1, config.accountAppId);
        assertEquals("hubble-app-test", config.hubbleAppId);
        assertEquals("mg-core-test", Providers.deviceInfo.getAppCoreId());

        // Non-ASCII characters check the UTF-8 round trip, and nanoTime makes the plaintext new on
        // each run.
        String body = "{\"q\":\"ünïcode ✓\",\"n\":" + System.nanoTime() + "}";
        String sealed = AesCipher.instance.encrypt(body);
        // quoted Base64 of a fresh IV and the cipher text; the same text never seals the same way twice
        assertTrue(sealed.startsWith("\"") && sealed.endsWith("\""));
        assertNotEquals(sealed, AesCipher.instance.encrypt(body));
        // decrypt takes the Base64 text without the surrounding quotes that encrypt adds.
        assertEquals(body, AesCipher.instance.decrypt(sealed.substring(1, sealed.length() - 1)));
    }
}
