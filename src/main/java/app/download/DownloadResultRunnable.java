/*
 * Runs on the main handler for download-only requests. If the dialog is still attached and its
 * activity valid, it shows the success snackbar when the download worked, then closes the dialog
 * in either case.
 */
package app.download;

import common.util.CryptoUtils;

public class DownloadResultRunnable implements Runnable {

    public final MediaDownloader downloader;
    public final boolean success;

    public DownloadResultRunnable(MediaDownloader downloader, boolean success) {
        this.downloader = downloader;
        this.success = success;
    }

    @Override
    public void run() {
        if (downloader.listener != null) {
            // The listener must be a DialogWrapper, or this cast throws.
            ShareInteractionDialog dialog = ((DialogWrapper)downloader.listener).dialog;
            if (!CryptoUtils.isActivityInvalid(dialog.getActivity())) {
                if (success) {
                    ShareInteractionDialog.showDownloadSuccessSnackbar(dialog);
                }
                try {
                    // Dismissal errors are swallowed, so a torn-down dialog cannot crash this
                    // step.
                    dialog.dismissAllowingStateLoss();
                } catch (Throwable e) {
                }
            }
        }
    }
}
