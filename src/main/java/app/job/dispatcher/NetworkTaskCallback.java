package app.job.dispatcher;

/**
 * Receives the result of a network task.
 */
public interface NetworkTaskCallback {
    void onTaskResult(int result);
}
