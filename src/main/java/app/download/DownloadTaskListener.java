/*
 * Ties a download task back to the media downloader that the finish step calls.
 */
package app.download;

public class DownloadTaskListener implements DownloadTask.TaskListener {

    public final MediaDownloader downloader;

    public DownloadTaskListener(MediaDownloader downloader) {
        this.downloader = downloader;
    }
}
