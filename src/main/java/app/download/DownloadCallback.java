/*
 * Handles the OkHttp reply for one download task. On a 200 response with a body, it records the
 * advertised length, streams the body into the task's file through writeBody, closes the body and
 * reports the outcome. A transport failure reports failure at once. Progress reaches the UI
 * through DownloadTask.schedule, which is called here once and then for each chunk by
 * DownloadProgressListener.
 */
package app.download;

import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

public class DownloadCallback implements Callback {

    public final DownloadTask task;
    public final String url;

    public DownloadCallback(DownloadTask task, String url){
        this.task = task;
        this.url = url;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        task.onFinished(false);
    }

    @Override
    public void onResponse(Call call, Response response) {
        String message = "onResponse downloadFile: url = " + url + " |statusCode = " + response.code();
        // This is posted before writing starts, with 0 bytes counted, so the dialog shows its
        // loading text while the body streams.
        DownloadTask.schedule(task);
        boolean success = false;
        final ResponseBody body = response.body();
        if(body != null && task.file != null && response.code() == 200) {
            String lenStr = response.header("Content-Length");
            if(lenStr == null) {
                lenStr = "";
            }
            // A missing or non-numeric length leaves totalBytes at its earlier value, which
            // performDownload sets to 0, so progress shows loading text instead of a percentage.
            if(!TextUtils.isEmpty(lenStr)) {
                try {
                    task.totalBytes = Long.parseLong(lenStr);
                } catch (Throwable ignored) {
                }
            }
            task.downloadedBytes = 0;
            success = task.writeBody(body, task.file, new DownloadProgressListener(this));
        }
        if(body != null) {
            body.close();
        }
        task.onFinished(success);
    }
}
