/*
 * Receives job-finished calls through the JobCallback stub. It rebuilds the job from its bundle
 * and passes it, with the result, to the owning JobDispatcher. A bundle that cannot be rebuilt is
 * logged and dropped.
 */
package app.job.dispatcher;

import android.os.Bundle;
import android.util.Log;

public class ExternalJobReceiver extends JobCallback.JobServiceStub {
  public final JobDispatcher dispatcher;

  public ExternalJobReceiver(JobDispatcher dispatcher) {
    this.dispatcher = dispatcher;
  }

  @Override
  public void jobFinished(Bundle data, int result) {
    JobInvocation.Builder invocationBuilder = JobInvocation.Builder.fromBundle(data);

    if (invocationBuilder == null) {
      Log.wtf("FJD.ExternalReceiver", "jobFinished: unknown invocation provided");
      return;
    }

    JobDispatcher.notifyFinished(dispatcher, invocationBuilder.build(), result);
  }
}
