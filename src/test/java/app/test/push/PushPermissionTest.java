/*
 * Starts MainActivity through prompt() and looks, among the dialogs shown since the start, for a
 * CommonAlertDialog whose title is the notification permission title. While notifications are
 * disabled, the first start shows the prompt. Its confirm button opens this app's details settings
 * and reports result 1. A second start right after shows nothing. With the stored show time moved
 * back 8 days, the prompt returns, and its cancel button reports result 0. Both the notification
 * setting and the stored time are reset in finally.
 */
package app.test.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import app.push3.PushManager;
import app.testing.Loop;

import com.brinelin.clipstatusvideo.main.MainActivity;
import com.max.game.online.R;

import commonui.dialog.CommonAlertDialog;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** While notifications are off, MainActivity asks for them at most once in 7 days. */
@RunWith(RobolectricTestRunner.class)
public class PushPermissionTest {
    /**
     * Preference key for the time the prompt was last shown. With the key removed, the prompt is
     * due.
     */
    private static final String SHOWN_AT = "key_notification_permission_dlg_show_time";

    /** Starts MainActivity and returns the permission prompt it shows, or null. */
    private static CommonAlertDialog prompt() {
        // Only dialogs shown after this start are searched, and the title match picks the
        // permission prompt out of any other alert dialog.
        int before = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = before; i < ShadowDialog.getShownDialogs().size(); i++) {
            if (ShadowDialog.getShownDialogs().get(i) instanceof CommonAlertDialog) {
                CommonAlertDialog d = (CommonAlertDialog) ShadowDialog.getShownDialogs().get(i);
                if (RuntimeEnvironment.getApplication().getString(R.string.permission_notification_dlg_title)
                        .contentEquals(d.views.title.getText())) {
                    return d;
                }
            }
        }
        return null;
    }

    private static boolean clickResult(LocalServer server, String result) {
        // True once an authority_click_result stat with the given result value has reached the
        // server.
        return Loop.stats(server, "manigames_authority", "authority_click_result").stream()
                .anyMatch(e -> result.equals(e.optString("result")));
    }

    @Test
    public void promptShowsWhileNotificationsAreOffNotAgainWithin7DaysAndItsButtonsWork() {
        LocalServer server = Loop.server();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPreferences prefs = PushManager.InstanceHolder.instance.store.preferences.preferences;
        // commit writes at once, so the first start reads no show time.
        prefs.edit().remove(SHOWN_AT).commit();
        try {
            shadowOf(nm).setNotificationsEnabled(false);
            CommonAlertDialog first = prompt();
            assertTrue(first.isShowing());
            first.views.confirmButton.performClick();
            assertFalse(first.isShowing());
            // Confirm opens the app details settings for this package.
            Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(), settings.getDataString());
            Loop.until("the confirm click's result", () -> clickResult(server, "1"));

            // The show time was just stored and is within 7 days, so no prompt appears.
            assertNull(prompt());

            // Eight days back, outside the 7-day window.
            prefs.edit().putLong(SHOWN_AT, System.currentTimeMillis() - 8 * 24 * 3600_000L).commit();
            CommonAlertDialog again = prompt();
            again.views.cancelButton.performClick();
            assertFalse(again.isShowing());
            Loop.until("the cancel click's result", () -> clickResult(server, "0"));
        } finally {
            shadowOf(nm).setNotificationsEnabled(true);
            // Removed so other tests do not start with a stored show time.
            prefs.edit().remove(SHOWN_AT).commit();
        }
    }
}
