package app.share;

import android.content.Context;

import app.share.ui.ShareDialog;
import share.model.ShareInfo;

/**
 * Holds the manager, result callback, share info, dialog and context for one share. All are set
 * once in the constructor.
 */
public class ShareSession implements ShareDialog.Listener {
    public final Context context;
    public final ShareManager manager;
    public final ShareManager.ShareResultListener callback;
    public final ShareInfo shareInfo;
    public final ShareDialog channel;

    public ShareSession(ShareManager manager, ShareManager.ShareResultListener callback, ShareInfo shareInfo, ShareDialog sh, Context c) {
        this.manager = manager;
        this.callback = callback;
        this.shareInfo = shareInfo;
        this.channel = sh;
        this.context = c;
    }
}
