/*
 * Checks two push entry points. PushEmptyActivity, started with a key_extra bundle, must start
 * MainActivity with the same bundle plus extra_start_up_type set to push. JobDispatcher.schedule
 * must start GooglePlayReceiver with FcmJobService named in its service extra; that receiver, when
 * run, must finish the job and stop itself.
 */
package app.test.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import app.job.dispatcher.JobDispatcher;
import app.job.dispatcher.JobInvocation;
import app.testing.Loop;

import com.brinelin.clipstatusvideo.main.MainActivity;
import com.brinelin.clipstatusvideo.push.PushEmptyActivity;
import com.firebase.jobdispatcher.GooglePlayReceiver;
import com.xl.basic.push.fcm.FcmJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The push trampoline PushEmptyActivity, and a job request that runs FcmJobService. */
@RunWith(RobolectricTestRunner.class)
public class PushEntryTest {

    @Test
    public void pushEmptyActivityHandsItsExtrasToMainActivity() {
        Bundle extra = new Bundle();
        extra.putString("push_id", "trampoline");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PushEmptyActivity.class).putExtra("key_extra", extra);
        PushEmptyActivity activity = Robolectric.buildActivity(PushEmptyActivity.class, start).setup().get();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("trampoline", main.getBundleExtra("key_extra").getString("push_id"));
        assertEquals("push", main.getBundleExtra("key_extra").getString("extra_start_up_type"));
    }

    @Test
    public void jobRequestRunsFcmJobService() {
        Application app = RuntimeEnvironment.getApplication();
        // The job result callback is ignored; only the service intent it starts is checked.
        JobDispatcher dispatcher = new JobDispatcher(app, (job, result) -> { });
        dispatcher.schedule(new JobInvocation("push-job", FcmJobService.class.getName()));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GooglePlayReceiver.class.getName(), started.getComponent().getClassName());
        assertEquals(FcmJobService.class.getName(), started.getStringExtra("service"));

        // The property is set only while the receiver runs and cleared in finally, so other tests
        // run without it.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            ServiceController<GooglePlayReceiver> receiver =
                    Robolectric.buildService(GooglePlayReceiver.class, started).create().startCommand(0, 1);
            Loop.until("the job to finish", () -> shadowOf(receiver.get()).isStoppedBySelf());
            // At least one connection was unbound, so the receiver bound a service for the job and
            // released it.
            assertTrue(shadowOf(app).getUnboundServiceConnections().size() > 0);
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }
}
