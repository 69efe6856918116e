// Stand-in for firebase-jobdispatcher, written for this build: jobs run at once, no scheduler.
// GooglePlayReceiver binds to it (action ACTION_EXECUTE) and runs a job through the local binder.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public abstract class JobService extends Service {
    public static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";

    /** Jobs still running, with what to do when each finishes. */
    private final Map<JobParameters, Runnable> running = new HashMap<>();

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        Runnable done;
        synchronized (running) {
            done = running.remove(job);
        }
        if (done != null) {
            done.run();
        }
    }

    /** onStartJob returning false means the job is already done. */
    final void runJob(JobParameters job, Runnable done) {
        synchronized (running) {
            running.put(job, done);
        }
        if (!onStartJob(job)) {
            jobFinished(job, false);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    final class LocalBinder extends Binder {
        JobService service() {
            return JobService.this;
        }
    }
}
