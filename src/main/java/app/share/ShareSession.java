/*
 * Holds what one share dialog needs: the manager, the result listener, the share info, the dialog
 * and a context, all fixed at construction, for use as that dialog's listener.
 */
package app.share;

import android.content.Context;

import app.share.ui.ShareDialog;
import share.model.ShareInfo;

public class ShareSession implements ShareDialog.Listener {
    public final Context context;
    public final ShareManager manager;
    public final ShareManager.ShareResultListener callback;
    public final ShareInfo shareInfo;
    public final ShareDialog dialog;

    public ShareSession(ShareManager manager, ShareManager.ShareResultListener callback, ShareInfo shareInfo, ShareDialog dialog, Context context) {
        this.manager = manager;
        this.callback = callback;
        this.shareInfo = shareInfo;
        this.dialog = dialog;
        this.context = context;
    }
}
