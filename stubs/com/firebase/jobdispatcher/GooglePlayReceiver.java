// Stand-in for firebase-jobdispatcher, written for this build: jobs run at once, no scheduler.
// Started with extra "service" (a JobService class name in this app) and optional "tag", it binds
// to that service, runs one job on it and stops once the job has finished.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class GooglePlayReceiver extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String service = intent == null ? null : intent.getStringExtra("service");
        if (service == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final JobParameters job = new JobParameters(intent.getStringExtra("tag"));
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                final ServiceConnection self = this;
                Runnable done = () -> {
                    unbindService(self);
                    stopSelf(startId);
                };
                if (binder instanceof JobService.LocalBinder) {
                    ((JobService.LocalBinder) binder).service().runJob(job, done);
                } else {
                    done.run();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent execute = new Intent(JobService.ACTION_EXECUTE).setClassName(this, service);
        if (!bindService(execute, connection, BIND_AUTO_CREATE)) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
