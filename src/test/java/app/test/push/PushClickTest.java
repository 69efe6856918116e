/*
 * Clicks a push notification through click(), which delivers a message given as key/value pairs,
 * waits for its notification and sends the notification's content PendingIntent. It then returns
 * the activity intent the click started. One test follows the background path from LaunchActivity
 * through MainActivity to the intent marked as from a push. The other sets a foreground tracker
 * state and a running task based on MainActivity, and expects BrowserActivity with the jump URL.
 * Both wait for the push_click stat of the message's id on the local server.
 */
package app.test.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.startup.ForegroundTracker;
import app.testing.Loop;

import com.brinelin.clipstatusvideo.launch.LaunchActivity;
import com.brinelin.clipstatusvideo.main.MainActivity;
import com.brinelin.clipstatusvideo.web.browser.BrowserActivity;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The click on a push notification opens the app at the message's target. */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    /** Shows the notification of a message and clicks it; returns the activity intent the click started. */
    private static Intent click(String... keyValues) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // keyValues[1] is the value after the first key, so callers must list push_id first.
        String id = keyValues[1];
        Pushes.receive(keyValues);
        Loop.until("notification " + id, () -> Pushes.shown(id) != null);
        assertTrue("a notification's PendingIntent must be immutable from SDK 31", Pushes.shown(id).contentIntent.isImmutable());
        // Sending the PendingIntent stands in for the user's tap.
        Pushes.shown(id).contentIntent.send();
        // The activity may start only after the loop runs, so the test waits rather than reading
        // it at once.
        Loop.until("the click's activity", () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void clickInTheBackgroundStartsTheAppWhichHandlesThePush() throws Exception {
        LocalServer server = Loop.server();
        String id = Pushes.uniqueId();
        Intent launch = click("push_id", id, "title", id, "type", "1");
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());

        // setup runs LaunchActivity's lifecycle, which starts MainActivity with the intent
        // asserted next.
        LaunchActivity launchActivity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        Intent main = shadowOf(launchActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // MainActivity in turn starts itself again, with key_from_push set to push.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent home = shadowOf(mainActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("push", home.getStringExtra("key_from_push"));
        Loop.until("push_click of " + id, () -> Pushes.reported(server, "push_click", id));
    }

    @Test
    public void clickInTheForegroundJumpsToThePage() throws Exception {
        LocalServer server = Loop.server();
        ForegroundTracker tracker = ForegroundTracker.getInstance();
        // Saved so the finally block can restore the tracker for other tests.
        int state = tracker.state;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A running task of two activities with MainActivity at its base makes the app appear to
        // be open.
        task.numActivities = 2;
        task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        shadowOf(am).setTasks(Collections.singletonList(task));
        String id = Pushes.uniqueId();
        String url = server.baseUrl() + "/games/" + id;
        Intent page;
        try {
            // Set only around the click and restored in finally.
            tracker.state = 2;
            page = click("push_id", id, "title", id, "type", "2", "jump_url", url);
        } finally {
            tracker.state = state;
            shadowOf(am).setTasks(Collections.emptyList());
        }
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("url"));
        assertEquals("push", page.getStringExtra("from"));
        Loop.until("push_click of " + id, () -> Pushes.reported(server, "push_click", id));
    }
}
