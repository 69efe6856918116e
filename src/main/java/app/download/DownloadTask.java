/*
 * Tracks one file download: its URL, target file, byte counts and OkHttp call. Network callbacks
 * update the counts and call schedule, which posts a shared ProgressUpdateRunnable to the main
 * handler. onFinished cancels any pending update and posts FinishDownloadRunnable there, so the UI
 * and the downloader see both on the main thread. writeBody streams a response into a hidden
 * temporary file and renames it into place.
 */
package app.download;

import android.os.Handler;

import okhttp3.Call;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadTask {

    public interface ProgressCallback {

        void updateProgress(long count);
    }

    public interface TaskListener {
    }

    public final String tag;
    public boolean firstRun = true;
    /**
     * It is created lazily and reused, so one removeCallbacks call can cancel every pending post
     * of it.
     */
    public Runnable progressRunnable;
    public String url;

    public File file;
    public long downloadedBytes;
    public long totalBytes;

    public TaskListener listener;
    public boolean canceled;
    public Call call;

    public DownloadTask(String tag, String url, File file) {
        this.tag = tag;
        this.url = url;
        this.file = file;
    }

    public final Handler getHandler() {
        return DownloadManager.Holder.INSTANCE.handler;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public final void onFinished(final boolean success) {
        // Dropping queued progress updates keeps a late percentage from landing after the finish
        // handling.
        Runnable pr = progressRunnable;
        if (pr != null) {
            DownloadManager.Holder.INSTANCE.handler.removeCallbacks(pr);
        }
        DownloadManager.Holder.INSTANCE.handler.post(new FinishDownloadRunnable(this, success));
    }

    // The first progress update is posted at once; once bytes arrive, updates are delayed by a second
    public static void schedule(DownloadTask task) {
        if (task.listener != null || task.isCanceled()) {
            // Example: the call from onResponse with 0 bytes posts at once and keeps firstRun. The
            // first chunk also posts at once and clears it, and later chunks post after 1000 ms.
            // Each chunk queues the same runnable, and the first one to run removes the rest, so
            // updates arrive about once a second.
            long delay = task.firstRun ? 0 : 1000;
            if (task.downloadedBytes > 0) {
                task.firstRun = false;
            }
            if (task.progressRunnable == null) {
                task.progressRunnable = new ProgressUpdateRunnable(task);
            }
            DownloadManager.Holder.INSTANCE.handler.postDelayed(task.progressRunnable, delay);
        }
    }

    public final boolean writeBody(ResponseBody body, File downloadedFile, ProgressCallback progressCallback) {
        if (!downloadedFile.getParentFile().exists()) {
            downloadedFile.getParentFile().mkdirs();
        }
        // Writing to a dot-prefixed sibling keeps a partial download from passing the existence
        // check in performDownload.
        File tempFile = new File(downloadedFile.getParentFile(), "." + downloadedFile.getName());

        InputStream is = body.source().inputStream();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tempFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (out == null) {
            return false;
        }
        boolean success = true;
        byte[] buffer = new byte[16 * 1024];
        int len;
        long count = 0;
        try {
            // read returns -1 at the end of the stream. Each chunk reports the running total, not
            // the chunk size.
            while ((len = is.read(buffer)) > 0) {
                out.write(buffer, 0, len);
                count += len;
                progressCallback.updateProgress(count);
            }
            success = true;
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        }
        try {
            out.close();
        } catch (IOException e) {
            //exception when close stream, ignore
            e.printStackTrace();
        }
        if (success) {
            // The old file is removed first so the rename has nothing in its way. The method's
            // result is whether the rename worked.
            if (downloadedFile.exists() && downloadedFile.isFile()) {
                downloadedFile.delete();
            }
            success = tempFile.renameTo(downloadedFile);
        }
        return success;
    }

}
