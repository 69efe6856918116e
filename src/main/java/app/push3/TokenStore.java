/*
 * Keeps push data in the sp_push PreferenceStore: the FCM token and a stored time for the
 * notification permission dialog.
 */
package app.push3;

import android.content.Context;
import android.text.TextUtils;

import app.context.ContextProvider;
import app.date.DateUtils;
import app.prefs.PreferenceStore;

public class TokenStore {
    public PreferenceStore preferences;

    public TokenStore() {
        Context context = ContextProvider.getDefaultContext();
        preferences = new PreferenceStore(context, "sp_push");
    }

    public void saveFcmToken(String token) {
        // Empty tokens are ignored, so a stored token is never replaced by an empty one.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        preferences.preferences.edit().putString("key_fcm_token", token).apply();
    }

    public boolean shouldShowPermissionDialog() {
        final long distanceInDay = DateUtils.daysBetween(System.currentTimeMillis(), preferences.preferences.getLong("key_notification_permission_dlg_show_time", 0L));
        // True once daysBetween exceeds 6, that is at 7 days or more; with no stored time the
        // value read is 0.
        return distanceInDay > 6;
    }
}
