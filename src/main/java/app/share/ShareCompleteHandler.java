/*
 * Ends one share started by ShareManager.startShare. It dismisses the progress dialog first. If
 * the manager still holds context, channel and content, it reports the outcome to the listener as
 * SHARE_SUCCESS or SHARE_FAIL, using the manager's current channel and content rather than copies
 * of its own. The manager is cleared in every case afterwards.
 */
package app.share;

import share.app.ShareCompleteCallback;
import commonui.dialog.IndicatorDialog;

public class ShareCompleteHandler implements ShareCompleteCallback {
    public final ShareManager manager;
    public final IndicatorDialog dialog;
    public final ShareManager.ShareListener listener;

    public ShareCompleteHandler(ShareManager manager, IndicatorDialog dialog,
                                ShareManager.ShareListener listener) {
        this.manager = manager;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onShareComplete(boolean isShareSuccess) {


        dialog.dismiss();
        if (manager.context == null || manager.channel == null || manager.content == null) {
            manager.clear();
            return;
        }

        int shareResult = isShareSuccess ? ShareManager.SHARE_SUCCESS : ShareManager.SHARE_FAIL;
        if (null != listener) {
            listener.onShareResult(manager.channel, manager.content, shareResult);
        }

        manager.clear();
    }
}
