/*
 * Checks that the push token reaches the local server's /sisyphus/register endpoint twice: once
 * when the application's onCreate runs with no token stored, and again when the instance-ID
 * refresh service starts with a new token. After each report, the test also checks the token saved
 * under key_fcm_token in the push manager's preferences. The helper scans every recorded register
 * request for a JSON body whose token field matches.
 */
package app.test.push;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.SharedPreferences;

import app.push3.PushManager;
import app.testing.Loop;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.xl.basic.push.fcm.FcmInstanceIDService;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The FCM token goes to /sisyphus/register at the app's start and again when it is refreshed. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    private static boolean registered(LocalServer server, String token) {
        for (LocalServer.Received r : server.requests("/sisyphus/register")) {
            // Requests without a JSON body are skipped, and optString gives an empty string for a
            // missing key, so such a body never matches a token from uniqueId.
            if (r.json() != null && token.equals(r.json().optString("token"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tokenIsRegisteredAtStartAndOnRefresh() {
        LocalServer server = Loop.server();
        SharedPreferences stored = PushManager.InstanceHolder.instance.store.preferences.preferences;
        String first = Pushes.uniqueId();
        FirebaseInstanceId.setToken(first);
        // The saved token is removed first, so the assertion after the start can only pass if the
        // start path writes the new token.
        stored.edit().remove("key_fcm_token").commit();
        RuntimeEnvironment.getApplication().onCreate();
        Loop.until("the start's token report", () -> registered(server, first));
        assertEquals(first, stored.getString("key_fcm_token", ""));

        String refreshed = Pushes.uniqueId();
        FirebaseInstanceId.setToken(refreshed);
        Robolectric.buildService(FcmInstanceIDService.class, new Intent(FirebaseInstanceIdService.INSTANCE_ID_EVENT))
                .create().startCommand(0, 1);
        Loop.until("the refreshed token's report", () -> registered(server, refreshed));
        assertEquals(refreshed, stored.getString("key_fcm_token", ""));
    }
}
