/*
 * Wraps the share dialog as a download listener, so runnables can cast back and reach it.
 */
package app.download;

public class DialogWrapper implements MediaDownloader.DownloadListener {

    public final ShareInteractionDialog dialog;

    public DialogWrapper(ShareInteractionDialog dialog) {
        this.dialog = dialog;
    }
}
