/*
 * Handles a tap on a share grid cell. When the dialog has a listener, it treats it as a
 * ShareSession, tells the session's callback the share started and copies the APK checkbox into
 * file shares. It then sends a share_to stat event with the target's details and starts the share
 * through the session's manager. The dialog is dismissed in every case.
 */
package app.share.ui;

import android.view.View;
import android.widget.AdapterView;

import app.extras.ShareHelper;
import app.jsbridge.ShareCallbackListener;
import app.share.ShareManager;
import app.share.ShareSession;
import app.share.ShareTarget;
import app.sink.StatEvent;
import app.url.UrlUtils;
import share.model.FileShareInfo;
import share.model.ShareInfo;

public class ShareItemClickListener implements AdapterView.OnItemClickListener {
    public final ShareDialog dialog;

    public ShareItemClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ShareItem item = ShareDialog.getItems(dialog).get(position);
        if (ShareDialog.getListener(dialog) != null) {
            ShareSession session = (ShareSession) ShareDialog.getListener(dialog);
            ShareManager.ShareResultListener callback = session.callback;
            if (callback != null) {
                ((ShareCallbackListener) callback).onShareStarted(item, session.shareInfo);
            }
            ShareInfo shareInfo = session.shareInfo;
            // Only file shares carry the APK flag. It is true only when the checkbox is both
            // visible and checked, so a hidden but checked box gives false.
            if (shareInfo instanceof FileShareInfo) {
                FileShareInfo fileShareInfo = (FileShareInfo) shareInfo;
                ShareDialog shareDialog = session.dialog;
                fileShareInfo.shouldShareApk = shareDialog.shareApkCheckBox.getVisibility() == View.VISIBLE
                        && shareDialog.shareApkCheckBox.isChecked();
            }
            ShareTarget target = session.shareInfo.getTarget();
            // The chosen item's package name is reported as the share type.
            String shareType = item.packageName;
            StatEvent event = ShareHelper.newStatEvent("manigames_share", "share_to");
            event.putString("from", target.from);
            event.putString("resourceid", target.resourceId);
            event.putString("resource_type", target.resourceType);
            event.putString("topicid", target.topicId);
            event.putString("url", target.url);
            // The domain is derived from the target URL and sent alongside the full URL.
            event.putString("domain", UrlUtils.getDomain(target.url));
            event.putString("filename", target.fileName);
            event.putString("filetime", target.fileTime);
            event.putString("filesize", target.fileSize);
            event.putString("sharetype", shareType);
            ShareHelper.sendRequest(event);
            // The share starts only after the stat event has been sent, using the session's
            // context, info and callback.
            session.manager.startShare(session.context, item, session.shareInfo, session.callback);
        }

        dialog.dismiss();
    }
}
