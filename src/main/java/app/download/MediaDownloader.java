/*
 * Turns a shared media URL into a local file name, runs its download and decides what happens
 * next. start hands performDownload to TaskExecutor. performDownload picks the target file, reuses
 * an existing file or sends a GET through the shared OkHttp client, and wires a
 * DownloadTaskListener so the result comes back to onDownloadFinished on the main handler. From
 * there, it posts the share step, a dismissal or a download-only result.
 */
package app.download;

import android.net.Uri;
import android.text.TextUtils;

import app.concurrent.TaskExecutor;
import app.request.RequestManager;
import app.common.base.utils.file.FileClassifier;

import common.util.CryptoUtils;

import okhttp3.Request;

import java.io.File;

public class MediaDownloader {
    public interface DownloadListener {
    }

    public static final String TAG = "p";

    /**
     * This is set and cleared through DownloadManager.setListener by the dialog. Runnables cast it
     * to DialogWrapper.
     */
    public DownloadListener listener;
    public File file;
    public DownloadTask task;
    /**
     * When true, the finish only reports a result in the dialog instead of sharing the file.
     */
    public boolean downloadOnly = false;
    public ShareInfo shareInfo;

    public MediaDownloader(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void start() {
        TaskExecutor.execute(new StartDownloadRunnable(this));
    }



    public static void performDownload(MediaDownloader downloader) {
        String url = downloader.shareInfo.url;
        String name = CryptoUtils.getNameFromUrl(url);
        String mediaExt;
        ShareInfo shareInfo = downloader.shareInfo;
        String realType = shareInfo.mediaType;
        try {
            Uri uri = Uri.parse(shareInfo.url);
            // Only an extension that FileClassifier counts as image or video is kept. Parse errors
            // also leave it empty.
            mediaExt = CryptoUtils.getExtension(uri.getPath(), false);
            if (!FileClassifier.isImageExtension(mediaExt) && !FileClassifier.isVideoExtension(mediaExt)) {
                mediaExt = "";
            }
        } catch (Exception e) {
            mediaExt = "";
        }
        // When the URL gives no extension, it falls back by media type: .gif for "gif", .jpg for
        // "image", and .mp4 for any other type or null.
        if ("gif".equalsIgnoreCase(realType)) {
            mediaExt = TextUtils.isEmpty(mediaExt) ? "gif" : mediaExt;
        } else if ("image".equalsIgnoreCase(realType)) {
            mediaExt = TextUtils.isEmpty(mediaExt) ? "jpg" : mediaExt;
        } else {
            mediaExt = TextUtils.isEmpty(mediaExt) ? "mp4" : mediaExt;
        }

        name += "." + (mediaExt.toLowerCase());
        File downloadDir = DownloadManager.getDownloadDir();
        downloader.file = new File(downloadDir, name);
        String startMessage = "Start downloadMediaFile: url = " + downloader.shareInfo.url + " |name = " + name + " |mDownloadOnly = " + downloader.downloadOnly;

        // A new task is made on each call, so an earlier task's counters never carry over.
        downloader.task = new DownloadTask(TAG, url, downloader.file);
        downloader.task.listener = new DownloadTaskListener(downloader);
        DownloadTask task = downloader.task;
        task.canceled = false;
        task.downloadedBytes = 0;
        task.totalBytes = 0;
        task.firstRun = true;
        String taskStartMessage = "Start downloadFile: url = " + url + " |name = " + task.file.getName();
        // A file already downloaded earlier is reused without a request
        if (task.file != null && task.file.exists() && task.file.isFile()) {
            task.onFinished(true);
        } else {
            Request.Builder builder = null;
            // OkHttp's url() throws on a URL it cannot parse, which leaves builder null and fails
            // the task.
            try {
                Request.Builder newBuilder = new Request.Builder();
                newBuilder.url(url);
                newBuilder.method("GET", null);
                builder = newBuilder;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (builder == null) {
                task.onFinished(false);
            } else {
                task.call = RequestManager.getClient().newCall(builder.build());
                // The callback runs on an OkHttp thread and reaches the UI only through the main
                // handler.
                task.call.enqueue(new DownloadCallback(task, url));
            }
        }
    }

    public final void onDownloadFinished(boolean success) {
        // localPath is filled even on failure, as long as a file was chosen.
        shareInfo.localPath = file != null ? file.getAbsolutePath() : "";
        if (!downloadOnly) {
            if (success) {
                // On success, the share step is posted one second later. On failure, the dialog is
                // only dismissed.
                DownloadManager.Holder.INSTANCE.handler.postDelayed(new ShareMediaRunnable(this), 1000);
            } else {
                DownloadManager.Holder.INSTANCE.handler.post(new DismissRunnable(this));
            }
        } else {
            DownloadManager.Holder.INSTANCE.handler.post(new DownloadResultRunnable(this, success));
        }

    }
}
