/*
 * Refreshes the dialog's text on the main thread from the task's byte counts. It shows a whole
 * percentage when both counts are known and loading text otherwise.
 */
package app.download;

import com.max.game.online.R;

public class ProgressUpdateRunnable implements Runnable {

    public final DownloadTask task;

    public ProgressUpdateRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Clears other queued copies of itself, so many chunk posts collapse into one update.
        task.getHandler().removeCallbacks(this);
        DownloadTask.TaskListener listener = task.listener;
        if (listener != null && !task.canceled) {
            final long downloaded = task.downloadedBytes;
            final long total = task.totalBytes;
            MediaDownloader downloader = ((DownloadTaskListener)listener).downloader;
            if (downloader.listener != null) {
                ShareInteractionDialog dialog = ((DialogWrapper)downloader.listener).dialog;
                if (ShareInteractionDialog.getTextView(dialog) != null) {
                    if (downloaded > 0 && total > 0) {
                        // Integer division: 512000 of 2048000 bytes gives 51200000 / 2048000 = 25,
                        // shown as "25%".
                        String percent = downloaded * 100 / total + "%";
                        ShareInteractionDialog.getTextView(dialog).setText(percent);
                    } else {
                        ShareInteractionDialog.getTextView(dialog).setText(R.string.commonui_loading_tips);
                    }
                }
            }
        }
    }
}
