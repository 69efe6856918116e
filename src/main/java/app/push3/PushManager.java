/*
 * Reports this device's FCM token for a user. reportFcmToken reuses the token cached under
 * key_fcm_token in TokenStore, and fetches and caches a fresh one from FirebaseInstanceId only
 * when none is stored. It then passes the token to TokenReporter with an empty second token.
 */
package app.push3;

import android.content.Context;
import android.text.TextUtils;

import app.push.message.PushMessage;

import com.google.firebase.iid.FirebaseInstanceId;

public class PushManager {
    public PushListener listener;

    public TokenStore store = new TokenStore();

    public TokenReporter reporter = new TokenReporter();

    public void reportFcmToken(String userId) {
        try {
            String token = store.preferences.preferences.getString("key_fcm_token", "");
            if (TextUtils.isEmpty(token)) {
                token = FirebaseInstanceId.getInstance().getToken();
                store.saveFcmToken(token);
            }
            reporter.reportToken(token, "", userId);
        } catch (IllegalStateException e) {
            // An IllegalStateException from either step is printed and nothing is reported.
            e.printStackTrace();
        }
    }

    public static class InstanceHolder {
        public static PushManager instance = new PushManager();
    }

    private PushManager() {

    }

    public interface PushListener {
        void onPushReceived(Context context, PushMessage message);
    }
}
