/*
 * Checks the ad start-up: fetching the switch config, setting the cloud switch for channel 002 and
 * initialising the ad SDK. It also covers the SDK init after three seconds when the answer is
 * withheld, and the loader reading a stored config named by a file URI. Before and after each
 * test, newProcess resets the shared singletons' fields, and restore then returns the server to
 * its defaults.
 */
package app.test.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ad.init.AdSwitchConfig;
import app.loader.JsonFileLoader;
import app.loader.JsonLoader;
import app.testing.Loop;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.xl.oversea.ad.common.internal.AdInitMgr;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** The ad start-up (switch config, cloud switch, ad SDK init). */
@RunWith(RobolectricTestRunner.class)
public class AdStartupTest {
    /**
     * The switch config endpoint; setting holdPath to it keeps the request unanswered.
     */
    private static final String SWITCH_PATH = "/api/advert/v1/sdk/conf/manigames/get";
    private final LocalServer server = Loop.server();
    /**
     * initConfig stays null until the SDK is initialised, so its value shows whether and when
     * initialisation happened.
     */
    private final MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();

    /** The switch config is asked once a process and its first answer kept: each test starts as a new process. */
    @Before
    public void newProcess() {
        AdSwitchConfig config = AdSwitchConfig.getInstance();
        // With configReady false and the caches emptied, the next launch asks the server again
        // instead of reusing the first answer.
        config.configReady = false;
        config.callback = null;
        config.switchCache.clear();
        config.serverSwitches.clear();
        // Clearing both maps makes checkIfCloudSwitchOn and checkIfInitSuccess reflect only the
        // coming launch.
        AdInitMgr.instance.mCloudControlMap.clear();
        AdInitMgr.instance.mInitResultMap.clear();
        sdk.initConfig = null;
    }

    @After
    public void restore() {
        // Calling this mid-test, as the first test does, also resets the singletons before a
        // second launch.
        newProcess();
        Ads.restore(server);
    }

    @Test
    public void startSetsCloudSwitchFromSwitchConfigAndInitialisesSdk() {
        Ads.launch();
        // The wait also covers the filled pools, so no cache work from this launch is left running
        // into the second part.
        Ads.untilTime("switch config answered", () -> !Ads.events(server, "ad_switch_check", "").isEmpty()
                && Ads.ready(Ads.REWARD) == 2 && Ads.ready(Ads.EXIT) == 1);
        assertTrue(AdInitMgr.instance.checkIfCloudSwitchOn("002"));
        assertTrue(AdInitMgr.instance.checkIfInitSuccess("002"));
        assertEquals("YOUR_MTG_APP_ID", sdk.initConfig.get("app_id"));

        // switched off by the server (the app holds a valid token now, so the answer comes before the 3 s)
        restore();
        server.clear();
        // Switching channel 002 off; restore sets it back to 1.
        server.setAdSwitch("002", 0);
        Ads.launch();
        // The init result map gets an entry even when the switch is off, so waiting for it waits
        // for the init decision rather than a success.
        Loop.until("ad init", () -> AdInitMgr.instance.mInitResultMap.containsKey("002"));
        assertFalse(AdInitMgr.instance.checkIfCloudSwitchOn("002"));
        assertFalse(AdInitMgr.instance.checkIfInitSuccess("002"));
        assertNull(sdk.initConfig);
        // The server's 0 is reported as both the server status and the status the app applied.
        assertEquals("[{\"ad_channelid\":\"002\",\"server_status\":\"0\",\"real_status\":\"0\"}]",
                Ads.event(server, "ad_switch_check", "").optString("switch_list"));
    }

    @Test
    public void sdkIsInitialisedAfterThreeSecondsWithoutAnswer() {
        server.holdPath = SWITCH_PATH;
        Ads.launch();
        // At 2900 ms no init has happened; after 100 ms more, 3000 ms in total, initConfig is set
        // and the cloud switch counts as on without any answer.
        Loop.idleFor(2900);
        assertNull(sdk.initConfig);
        Loop.idleFor(100);
        assertNotNull(sdk.initConfig);
        assertTrue(AdInitMgr.instance.checkIfCloudSwitchOn("002"));
        // the late answer (and the caches the start began) are taken in before the next test
        server.holdPath = null;
        Ads.untilTime("late switch answer", () -> !Ads.events(server, "ad_switch_check", "").isEmpty()
                && Ads.ready(Ads.REWARD) == 2 && Ads.ready(Ads.EXIT) == 1);
    }

    @Test
    public void storedConfigNamedByFileUriIsReadBeforeTheAsset() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // The file is written as switch-uri.json, while the loader is given the URI without
        // ".json", so the test expects the loader to add that extension.
        Files.write(new File(dir, "switch-uri.json").toPath(), "{\"ret\":0}".getBytes(StandardCharsets.UTF_8));
        AtomicReference<String> local = new AtomicReference<>();
        JsonLoader loader = new JsonLoader("file://" + dir + "/switch-uri", "") {
            @Override
            public boolean onResponse(boolean fromLocal, String json) {
                local.set(json);
                return true;
            }
        };
        // An asset name is set as well, so reading the file's content proves the stored file is
        // read before the asset.
        loader.assetName = "ad_configure.json";
        new JsonFileLoader(loader).run();
        // Idling for 0 ms runs the tasks already posted, so the response callback has been
        // delivered before the check.
        Loop.idleFor(0);
        assertEquals("{\"ret\":0}", local.get());
    }
}
