/*
 * Closes the share dialog on the main handler after a share download fails, as long as a listener
 * is still attached and the dialog's activity passes the validity check.
 */
package app.download;

import common.util.CryptoUtils;

public class DismissRunnable implements Runnable {

    public final MediaDownloader downloader;

    public DismissRunnable(MediaDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        if (downloader.listener != null) {
            // The listener must be a DialogWrapper, or this cast throws.
            ShareInteractionDialog dialog = ((DialogWrapper)downloader.listener).dialog;
            if (!CryptoUtils.isActivityInvalid(dialog.getActivity())) {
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
