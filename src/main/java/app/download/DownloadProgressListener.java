/*
 * Records each running byte count on the task and asks schedule to post a progress update to the
 * main handler.
 */
package app.download;

public class DownloadProgressListener implements DownloadTask.ProgressCallback {

    public final DownloadCallback callback;

    public DownloadProgressListener(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void updateProgress(long count) {
        callback.task.downloadedBytes = count;
        DownloadTask.schedule(callback.task);
    }
}
