/*
 * Shares without naming a target package, passing an empty package name, or the "more" channel for
 * APKs. Files go out at once with an empty title. APKs always wait on a MoreShareCallback.
 * Resources wait on an EmptyPackageShareCallback only when needsPrepare is set.
 */
package share.app;

import android.content.Context;

import app.extras.ShareHelper;
import app.share.ShareCompleteHandler;
import share.model.ApkShareInfo;
import share.model.FileShareInfo;
import share.model.ShareResourceInfo;

public class GenericShareHandler extends ShareHandler {
    @Override
    public boolean shareFile(Context context, FileShareInfo shareInfo, ShareCompleteCallback callback) {
        // Only the URL list is passed, and the title and package are empty strings. No cast is
        // made here, so any ShareCompleteCallback implementation fits this path.
        boolean success = ShareHelper.shareFiles(context, "", "", shareInfo.urls);
        callback.onShareComplete(success);
        return false;
    }

    @Override
    public boolean shareApk(Context context, ApkShareInfo shareInfo, ShareCompleteCallback callback) {
        String type = ShareHelper.getChannelName("more");
        ShareHelper.dispatchCallback(type, shareInfo, new MoreShareCallback(this, shareInfo, context, callback));
        return true;
    }

    @Override
    public boolean shareResource(Context context, ShareResourceInfo shareInfo, ShareCompleteCallback callback) {
        if (shareInfo.needsPrepare) {
            String type = ShareHelper.getChannelName("");
            ShareHelper.dispatchCallback(type, shareInfo, new EmptyPackageShareCallback(this, context, callback));
            return true;
        } else {
            boolean success = ShareHelper.shareText(context, "", shareInfo.uri, shareInfo.title);
            ((ShareCompleteHandler) callback).dialog.dismiss();
            callback.onShareComplete(success);
            return false;
        }
    }
}
