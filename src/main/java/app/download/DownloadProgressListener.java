package app.download;

public class DownloadProgressListener implements DownloadTask.ProgressCallback {

    public final DownloadCallback outer;

    public DownloadProgressListener(DownloadCallback callback) {
        this.outer = callback;
    }

    /**
     * Records each running byte count and queues a dialog progress refresh.
     */
    @Override
    public void updateProgress(long count) {
        outer.task.downloadedBytes = count;
        DownloadTask.schedule(outer.task);
    }
}
