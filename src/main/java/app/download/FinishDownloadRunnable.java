/*
 * Delivers a task's final outcome on the main handler to the downloader behind the task's
 * listener, and skips this when no listener is set.
 */
package app.download;

public class FinishDownloadRunnable implements Runnable {

    public final DownloadTask task;
    public final boolean success;

    public FinishDownloadRunnable(DownloadTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        if(task.listener != null) {
            ((DownloadTaskListener)task.listener).downloader.onDownloadFinished(success);
        }
    }
}
