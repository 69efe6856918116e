/*
 * Process-wide singleton that tracks one share at a time. share() maps a package name to a share
 * item and passes it to startShare(). startShare() records the context, channel and content on the
 * instance and shows a progress dialog when the item's handler accepts the job. The
 * ShareCompleteHandler it hands over later reports the result and calls clear(). While that state
 * is set, onActivityResult() forwards activity results to the current channel's handler.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.xl.share.R;

import app.extras.ShareHelper;
import app.share.ui.ShareItem;
import app.toast.ToastUtils;
import commonui.dialog.IndicatorDialog;
import share.model.ShareInfo;

public class ShareManager {
    /**
     * Result codes passed to ShareListener.onShareResult; ShareCompleteHandler picks one of these
     * two from its boolean.
     */
    public static final int SHARE_SUCCESS = 1;
    public static final int SHARE_FAIL = 3;

    public interface ShareListener {
        public void onShareResult(final ShareItem channel, final ShareInfo content, int result);
    }

    public interface ShareResultListener extends ShareListener {
    }

    public static ShareManager instance;
    public Context context;
    public ShareItem channel;
    public ShareInfo content;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    public final void clear() {
        context = null;
        channel = null;
        content = null;
    }

    public void share(Context context, String packageName, ShareInfo content,
                      ShareListener listener) {
        if (this.context != null) {
            clear();
        }
        ShareItem shareItem = null;
        // Package names are matched exactly, case included; an empty name, an unlisted name or a
        // create call that returns null all leave shareItem null.
        if (!TextUtils.isEmpty(packageName)) {
            switch (packageName) {
                case "com.facebook.katana" :
                    shareItem = ShareHelper.createFacebookItem(false);
                    break;
                case "com.facebook.lite" :
                    shareItem = ShareHelper.createFacebookLiteItem();
                    break;
                case "com.whatsapp" :
                    shareItem = ShareHelper.createWhatsAppItem();
                    break;
                case "com.facebook.orca" :
                    shareItem = ShareHelper.createMessengerItem();
                    break;
                case "com.facebook.mlite" :
                    shareItem = ShareHelper.createMessengerLiteItem();
                    break;
                case "com.lenovo.anyshare.gps" :
                    shareItem = ShareHelper.createShareItItem();
                    break;
                case "com.android.bluetooth" :
                    shareItem = ShareHelper.createBluetoothItem();
                    break;
                case "cn.xender" :
                    shareItem = ShareHelper.createXenderItem();
                    break;
                case "more" :
                        shareItem = ShareHelper.createMoreItem();
                    break;
            }
        }

        if (shareItem != null) {
            startShare(context, shareItem, content, listener);
        } else {
            // Unlike the switch, this check ignores case, so a differently cased form of this name
            // also gets the toast before the failure is reported with null channel and content.
            if ("com.whatsapp".equalsIgnoreCase(packageName)) {
                ToastUtils.showToast(context, ToastUtils.getString(context, R.string.share_whatsapp_not_exist));
            }
            if (null != listener) {
                listener.onShareResult(null, null, ShareManager.SHARE_FAIL);
            }
        }
    }

    public final void startShare(Context context, ShareItem shareItem, ShareInfo content,
                           ShareListener listener) {
        // State is stored before the handler runs so ShareCompleteHandler and onActivityResult can
        // read it; if the handler returns false nothing here clears it, and the next share() does.
        this.context = context;
        this.channel = shareItem;
        this.content = content;

        final IndicatorDialog indicatorDialog = new IndicatorDialog(context);
        indicatorDialog.iconView.setVisibility(View.INVISIBLE);
        indicatorDialog.progressBar.setVisibility(View.VISIBLE);

        if (shareItem.handler.shareItem(context, content, new ShareCompleteHandler(this, indicatorDialog, listener))) {
            indicatorDialog.show();
        }
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode,
                                    Intent result) {
        // Forwards only while a channel is set, and returns false whether or not it forwarded.
        if (channel != null) {
            channel.handler.onActivityResult(activity, requestCode, resultCode, result);
        }

        return false;
    }
}
