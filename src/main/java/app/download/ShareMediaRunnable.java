/*
 * Hands a finished download to the share service on the main handler. It builds a file share from
 * the local path and title, with a "file" target that carries the original source. When the dialog
 * is still attached with a valid activity, it sets the text to 100%, shares to the requested
 * platform and closes the dialog.
 */
package app.download;

import android.support.v4.app.FragmentActivity;

import app.share.ShareManager;
import app.share.ShareTarget;
import share.model.FileShareInfo;

import common.util.CryptoUtils;

public class ShareMediaRunnable implements Runnable {

    public final MediaDownloader downloader;

    public ShareMediaRunnable(MediaDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        // localPath was filled by onDownloadFinished just before this was posted.
        final String path = downloader.shareInfo.localPath;
        final String title = downloader.shareInfo.title;
        final String from = downloader.shareInfo.from;

        FileShareInfo shareInfo = new FileShareInfo();
        shareInfo.urls.add(path);
        shareInfo.title = title;

        ShareTarget shareTarget = new ShareTarget();
        shareTarget.from = from;
        shareTarget.summary = "";
        shareTarget.title = title;
        shareTarget.type = "file";
        shareInfo.target = shareTarget;

        // With no listener, such as after the dialog was destroyed, nothing is shared.
        if (downloader.listener != null) {
            ShareInteractionDialog dialog = ((DialogWrapper)downloader.listener).dialog;
            FragmentActivity activity = dialog.getActivity();
            if (!CryptoUtils.isActivityInvalid(activity)) {
                if (ShareInteractionDialog.getTextView(dialog) != null) {
                    ShareInteractionDialog.getTextView(dialog).setText("100%");
                }
                try {
                    ShareManager.getInstance().share(activity, downloader.shareInfo.sharePlatform, shareInfo, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    dialog.dismissAllowingStateLoss();
                } catch (Throwable e) {
                }
            }
        }
    }
}
