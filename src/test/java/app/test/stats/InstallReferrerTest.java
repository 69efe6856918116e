/*
 * Tests ReferrerHelper against a fake Play install referrer service. Under Robolectric there is no
 * such service at first, so nothing is saved and events lack a referrer. playStoreAnswers
 * registers a Play package, service, intent filter and binder that returns a chosen referrer. The
 * connect calls then show that only one binding is held at a time, that a saved referrer is never
 * replaced, and that later stat events carry the referrer and its utm fields.
 */
package app.test.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import app.extras.ShareHelper;
import app.referrer.ReferrerHelper;
import app.testing.Loop;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {
    /**
     * The bind action the referrer client uses; the intent filter and the service binding below
     * are both registered for it.
     */
    private static final String ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";

    /**
     * Without Play's referrer service (Robolectric) the start stores nothing; with it,
     * ReferrerHelper.connect stores the install referrer and every event then carries it.
     */
    @Test
    public void referrerIsStoredAndReadIntoEvents() throws Exception {
        LocalServer server = Loop.server();
        Application app = RuntimeEnvironment.getApplication();
        ReferrerHelper helper = ReferrerHelper.getInstance();
        String mark = "rf" + System.nanoTime();
        ShareHelper.sendRequest(ShareHelper.newStatEvent("stats_test", mark + "a"));
        // Before any service is registered, connect at app start has saved nothing.
        assertEquals("", helper.getSavedReferrer());
        assertFalse(Loop.stat(server, "stats_test", mark + "a").has("referrer"));

        // utm_medium is left empty on purpose, and the event later must omit that field.
        String referrer = "utm_source=src" + mark + "&utm_campaign=camp&utm_medium=";
        playStoreAnswers(app, referrer);
        // connected again before Play answers: the first client's binding is released
        int bound = shadowOf(app).getBoundServiceConnections().size();
        helper.connect(app);
        helper.connect(app);
        // Two quick connects add only one binding, because the second releases the first client's
        // binding.
        assertEquals(bound + 1, shadowOf(app).getBoundServiceConnections().size());
        Loop.idleFor(1000);
        // After idling, a third connect completes, and Play's answer is saved.
        helper.connect(app);
        Loop.until("referrer stored", () -> !helper.getSavedReferrer().isEmpty());
        assertEquals(referrer, helper.getSavedReferrer());
        // stored once: while a referrer is saved, connect leaves it
        playStoreAnswers(app, "utm_source=other");
        helper.connect(app);
        Loop.idleFor(1000);
        assertEquals(referrer, helper.getSavedReferrer());

        ShareHelper.sendRequest(ShareHelper.newStatEvent("stats_test", mark + "b"));
        JSONObject ext = Loop.stat(server, "stats_test", mark + "b");
        // The referrer field holds the whole referrer URI-encoded; utm_source, utm_source2 and
        // utm_campaign2 come from its parameters, and the empty utm_medium is dropped.
        assertEquals(Uri.encode(referrer), ext.getString("referrer"));
        assertEquals("src" + mark, ext.getString("utm_source"));
        assertEquals("src" + mark, ext.getString("utm_source2"));
        assertEquals("camp", ext.getString("utm_campaign2"));
        assertFalse(ext.has("utm_medium"));
    }

    /** Play Store with its install referrer service, answering this referrer. */
    private static void playStoreAnswers(Application app, String referrer) {
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo store = new PackageInfo();
        store.packageName = service.getPackageName();
        store.versionCode = 80837300;
        // The Play package must be installed and must also expose the service with a matching
        // filter before binding can resolve it.
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(ACTION));
        // Binding this exact intent returns the stub, whose getInstallReferrer puts the referrer
        // under install_referrer.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setComponent(service),
                service, new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle getInstallReferrer(Bundle request) {
                        Bundle details = new Bundle();
                        details.putString("install_referrer", referrer);
                        return details;
                    }
                });
    }
}
