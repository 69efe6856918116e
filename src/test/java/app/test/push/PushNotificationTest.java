/*
 * Delivers push messages with Pushes.receive and waits for Pushes.shown to return the notification
 * for the message's id. It then checks the notification's layouts by content type and the
 * push_receive and push_show stats on the local server. The first test serves an image for the
 * types that load one, and checks that a missing image falls back to the standard notification.
 * The second toggles the notification setting, the is_show and front_is_show fields and the
 * foreground tracker state, and checks which messages are shown. It restores the setting and the
 * state afterwards.
 */
package app.test.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Base64;

import app.push3.PushManager;
import app.startup.ForegroundTracker;
import app.testing.Loop;

import com.xl.basic.push.R;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An FCM message becomes a notification of its content type (standard when its image cannot be loaded),
 * with the push_receive and push_show stats.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * Bytes served as push.png, so the content types that load an image have one to load.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==", 0);

    @Test
    public void messageOfEachContentTypeBecomesItsNotification() {
        LocalServer server = Loop.server();
        server.putFile("push.png", PNG);
        // Expected layouts, indexed by content type. Index 0 is unused because type 0 has no
        // custom view. Types 2 and 3 share the small layout and differ only in the big one.
        int[] small = {0, R.layout.layout_push_custom_small_content, R.layout.layout_push_custom_meduim_content,
                R.layout.layout_push_custom_meduim_content};
        int[] big = {0, R.layout.layout_push_custom_small_content, R.layout.layout_push_custom_meduim_content,
                R.layout.layout_push_custom_big_content};
        for (int type = 0; type < 4; type++) {
            String id = Pushes.uniqueId();
            Pushes.receive("push_id", id, "title", id, "body", "A game", "content_type", String.valueOf(type),
                    "img_url", server.baseUrl() + "/files/push.png");
            Loop.until("notification of content type " + type, () -> Pushes.shown(id) != null);
            Notification n = Pushes.shown(id);
            if (type == 0) {
                assertNull(n.contentView);
                assertEquals("A game", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
            } else {
                assertEquals(small[type], n.contentView.getLayoutId());
                assertEquals(big[type], n.bigContentView.getLayoutId());
            }
            // Each message must also report both its receive and show stats before the next type
            // is tried.
            Loop.until("push_receive and push_show of " + id,
                    () -> Pushes.reported(server, "push_receive", id) && Pushes.reported(server, "push_show", id));
        }
        // The image URL names a file never put on the server. Content type 3 must then fall back
        // to a notification without a custom view.
        String noImage = Pushes.uniqueId();
        Pushes.receive("push_id", noImage, "title", noImage, "content_type", "3", "img_url", server.baseUrl() + "/files/none.png");
        Loop.until("the standard notification of a message whose image is missing", () -> Pushes.shown(noImage) != null);
        assertNull(Pushes.shown(noImage).contentView);
    }

    @Test
    public void shownOnlyWhileNotificationsAreOnTheMessageAllowsItAndForegroundAllowsIt() {
        LocalServer server = Loop.server();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ForegroundTracker tracker = ForegroundTracker.getInstance();
        int state = tracker.state;
        String off = Pushes.uniqueId();
        String hidden = Pushes.uniqueId();
        String front = Pushes.uniqueId();
        String frontShown = Pushes.uniqueId();
        try {
            // While notifications are off, the message is still received and reported but not
            // shown.
            shadowOf(nm).setNotificationsEnabled(false);
            Pushes.receive("push_id", off, "title", off);
            Loop.until("push_receive while notifications are off", () -> Pushes.reported(server, "push_receive", off));
            shadowOf(nm).setNotificationsEnabled(true);
            // no message: nothing to show
            PushManager.InstanceHolder.instance.listener.onPushReceived(RuntimeEnvironment.getApplication(), null);
            // is_show 0 hides this message.
            Pushes.receive("push_id", hidden, "title", hidden, "is_show", "0");
            // From here on the tracker is in state 2, and front_is_show decides whether the
            // message is shown.
            tracker.state = 2;
            Pushes.receive("push_id", front, "title", front, "front_is_show", "0");
            Pushes.receive("push_id", frontShown, "title", frontShown, "front_is_show", "1");
            // This is the only message here that produces a notification, so the test waits for it
            // before checking that the others are absent.
            Loop.until("the foreground notification that front_is_show allows", () -> Pushes.shown(frontShown) != null);
        } finally {
            shadowOf(nm).setNotificationsEnabled(true);
            tracker.state = state;
        }
        assertNull(Pushes.shown(off));
        assertNull(Pushes.shown(hidden));
        assertNull(Pushes.shown(front));
        // Hidden messages must still report push_receive.
        Loop.until("push_receive of every message", () -> Pushes.reported(server, "push_receive", hidden)
                && Pushes.reported(server, "push_receive", front));
    }
}
