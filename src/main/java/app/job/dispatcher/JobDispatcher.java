/*
 * Runs jobs by binding to each job's service, tracking one JobServiceConnection per service name
 * in a static map that all instances share. schedule reuses or creates the connection, lets it
 * start the job, and binds only when it cannot. cancel and finishJob notify the connection and
 * drop it once it reports being unbound. All access to the map is synchronized on the map itself.
 */
package app.job.dispatcher;

import android.content.Context;
import android.content.Intent;

public class JobDispatcher {
    /**
     * Keyed by job.service. Because it is static, every dispatcher in the process shares these
     * connections.
     */
    public static final android.support.v4.util.SimpleArrayMap<String, JobServiceConnection> serviceConnections = new android.support.v4.util.SimpleArrayMap<>();
    public final Context context;
    public final JobFinishedListener listener;
    /**
     * Given to each new connection, so that finish reports reach finishJob on this dispatcher.
     */
    public final JobCallback finishedCallback = new ExternalJobReceiver(this);

    public JobDispatcher(Context context, JobFinishedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static void notifyFinished(JobDispatcher dispatcher, JobInvocation job, int result) {
        dispatcher.finishJob(job, result);
    }

    public void schedule(JobInvocation job) {
        if (job == null) {
            return;
        }

        synchronized (serviceConnections) {
            JobServiceConnection connection = serviceConnections.get(job.service);

            // A live connection that already holds this job and is not yet connected makes the
            // call return without starting the job or binding again.
            if (connection != null && !connection.wasUnbound()) {
                if (connection.hasJobInvocation(job) && !connection.isConnected()) {
                    return;
                }
            } else {
                // With no entry, or an entry that was unbound, a new connection replaces it in the
                // map.
                connection = new JobServiceConnection(finishedCallback, context);
                serviceConnections.put(job.service, connection);
            }

            if (connection.startJob(job)) {
                return;
            }

            Intent intent = new Intent("com.firebase.jobdispatcher.ACTION_EXECUTE");
            intent.setClassName(context, job.getService());
            // If binding fails, the connection is unbound at once. It stays in the map until
            // cancel or finishJob sees it unbound, or until schedule replaces it.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                connection.unbind();
            }
        }
    }

    /**
     * Static, so it works on the shared map without a dispatcher. A job with no connection is
     * ignored.
     */
    public static void cancel(JobInvocation job, boolean cleanupOnly) {
        synchronized (serviceConnections) {
            JobServiceConnection connection = serviceConnections.get(job.service);
            if (connection == null) {
                return;
            }
            connection.onStop(job, cleanupOnly);
            if (connection.wasUnbound()) {
                serviceConnections.remove(job.service);
            }
        }
    }

    public final void finishJob(JobInvocation job, int result) {
        synchronized (serviceConnections) {
            JobServiceConnection serviceConnection = serviceConnections.get(job.service);
            if (serviceConnection != null) {
                serviceConnection.onJobFinished(job);
                if (serviceConnection.wasUnbound()) {
                    serviceConnections.remove(job.service);
                }
            }
        }
        // The listener is called for every finish, even when no connection was found, and only
        // after the lock is released.
        this.listener.onJobFinished(job, result);
    }

    public interface JobFinishedListener {
        void onJobFinished(JobInvocation job, int result);
    }
}
