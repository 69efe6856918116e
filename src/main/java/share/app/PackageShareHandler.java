/*
 * Shares into the package named at construction. File lists are shared at once. APKs always wait
 * on a PageShareCallback, and resources wait on a LinkShareCallback when needsPrepare is set, each
 * on the report channel derived from the package name. Immediate paths report through the callback
 * and return false.
 */
package share.app;

import android.content.Context;

import app.extras.ShareHelper;
import app.share.ShareCompleteHandler;
import share.model.ApkShareInfo;
import share.model.FileShareInfo;
import share.model.ShareResourceInfo;

public class PackageShareHandler extends ShareHandler {
    /**
     * Not final, so subclasses and the report callbacks read whichever value it holds when they
     * run.
     */
    public String packageName;

    public PackageShareHandler(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public boolean shareFile(Context context, FileShareInfo shareInfo, ShareCompleteCallback callback) {
        boolean success = ShareHelper.shareFiles(context, packageName, shareInfo.title, shareInfo.urls);
        callback.onShareComplete(success);
        return false;
    }

    @Override
    public boolean shareApk(Context context, ApkShareInfo shareInfo, ShareCompleteCallback callback) {
        String type = ShareHelper.getChannelName(packageName);
        ShareHelper.dispatchCallback(type, shareInfo, new PageShareCallback(this, shareInfo, context, callback));
        return true;
    }

    @Override
    public boolean shareResource(Context context, ShareResourceInfo shareInfo, ShareCompleteCallback callback) {
        if (shareInfo.needsPrepare) {
            String type = ShareHelper.getChannelName(packageName);
            ShareHelper.dispatchCallback(type, shareInfo, new LinkShareCallback(this, context, callback));
            return true;
        } else {
            boolean success = ShareHelper.shareText(context, packageName, shareInfo.uri, shareInfo.title);
            ((ShareCompleteHandler) callback).dialog.dismiss();
            callback.onShareComplete(success);
            return false;
        }
    }
}
