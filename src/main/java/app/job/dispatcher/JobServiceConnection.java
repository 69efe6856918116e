package app.job.dispatcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.firebase.jobdispatcher.GooglePlayReceiver;

/**
 * Runs jobs of one JobService. A job is handed to GooglePlayReceiver, which binds the job's
 * service and runs it there; a handed-over job is not kept here. When the receiver cannot be
 * started the dispatcher binds the service to this connection, which then only tracks the binding.
 */
public class JobServiceConnection implements ServiceConnection {
    public final Context context;
    private IBinder binder;
    private boolean unbound;

    /**
     * The finish callback is not used: GooglePlayReceiver ends its own work when a job finishes.
     */
    public JobServiceConnection(JobCallback callback, Context context) {
        this.context = context;
    }

    /**
     * true when GooglePlayReceiver was started with the job.
     */
    public synchronized boolean startJob(JobInvocation job) {
        Intent intent = new Intent(context, GooglePlayReceiver.class)
                .putExtra("service", job.getService())
                .putExtra("tag", job.tag);
        return context.startService(intent) != null;
    }

    public boolean hasJobInvocation(JobInvocation job) {
        return false;
    }

    public synchronized boolean isConnected() {
        return binder != null;
    }

    public synchronized boolean wasUnbound() {
        return unbound;
    }

    public synchronized void unbind() {
        if (unbound) {
            return;
        }
        unbound = true;
        if (binder != null) {
            binder = null;
            context.unbindService(this);
        }
    }

    public void onStop(JobInvocation job, boolean cleanupOnly) {
        unbind();
    }

    public void onJobFinished(JobInvocation job) {
        unbind();
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        binder = service;
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        binder = null;
    }
}
