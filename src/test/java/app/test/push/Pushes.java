package app.test.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.testing.Loop;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.xl.basic.push.fcm.FcmMessagingService;

import localserver.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** What the push tests share: a message delivered as FCM delivers it, the notifications shown, the push stats. */
final class Pushes {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private Pushes() {
    }

    /** An id (push_id and title) no other message of this run has. */
    static String uniqueId() {
        return "p" + System.nanoTime() + SEQ.incrementAndGet();
    }

    /** Starts the messaging service with a message whose data are the given key/value pairs. */
    static void receive(String... keyValues) {
        Intent intent = new Intent(FirebaseMessagingService.MESSAGING_EVENT).putExtra("from", "test");
        for (int i = 0; i < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        Robolectric.buildService(FcmMessagingService.class, intent).create().startCommand(0, 1);
    }

    /** The notification shown with this title, or null. */
    static Notification shown(String title) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    /** Whether the Kibana collector got the manigames_push event (push_receive, push_show, push_click) of this push. */
    static boolean reported(LocalServer server, String attribute, String pushId) {
        return Loop.stats(server, "manigames_push", attribute).stream().anyMatch(e -> pushId.equals(e.optString("push_id")));
    }
}
