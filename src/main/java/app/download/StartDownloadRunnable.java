/*
 * Runs performDownload for one downloader on the thread that TaskExecutor supplies.
 */
package app.download;

public class StartDownloadRunnable implements Runnable {

    public final MediaDownloader downloader;

    public StartDownloadRunnable(MediaDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        MediaDownloader.performDownload(downloader);
    }
}
