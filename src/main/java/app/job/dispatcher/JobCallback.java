package app.job.dispatcher;

import android.os.Binder;
import android.os.Bundle;

/**
 * Told when a job has finished, with the job's bundle and its result.
 */
public interface JobCallback {
    void jobFinished(Bundle invocationData, int result);

    /**
     * A callback that can be handed across a service binding.
     */
    abstract class JobServiceStub extends Binder implements JobCallback {
    }
}
