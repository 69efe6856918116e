/*
 * Shares content into a package chosen at construction. Resources flagged as needing preparation
 * are handed to ShareHelper.dispatchCallback with a DefaultShareCallback and finish later. Other
 * resources, APKs and file lists are shared at once, and the result goes to the callback before
 * the method returns false.
 */
package share.app;

import android.content.Context;

import app.extras.ShareHelper;
import app.share.ShareCompleteHandler;
import share.model.ApkShareInfo;
import share.model.FileShareInfo;
import share.model.ShareResourceInfo;

import java.util.ArrayList;
import java.util.List;

public class DefaultShareHandler extends ShareHandler {
    public String packageName = "cn.xender";

    public DefaultShareHandler(String packageName) {
        this.packageName = packageName;
    }


    @Override
    public boolean shareResource(Context context, ShareResourceInfo shareInfo, ShareCompleteCallback callback) {
        // The report channel is named from this handler's package, so the later response is routed
        // for that target app.
        if (shareInfo.needsPrepare) {
            String type = ShareHelper.getChannelName(packageName);
            ShareHelper.dispatchCallback(type, shareInfo, new DefaultShareCallback(this, context, callback));
            return true;
        } else {
            boolean success = ShareHelper.shareText(context, packageName, shareInfo.uri, shareInfo.title);
            ((ShareCompleteHandler) callback).dialog.dismiss();
            callback.onShareComplete(success);
            return false;
        }
    }

    @Override
    public boolean shareApk(Context context, ApkShareInfo shareInfo, ShareCompleteCallback callback) {
        // The APK goes out as a single file, titled with the app name, with no report round trip.
        boolean success = ShareHelper.shareFile(context, packageName, shareInfo.appName, shareInfo.apkFilePath);
        callback.onShareComplete(success);
        return false;
    }

    @Override
    public boolean shareFile(Context context, FileShareInfo shareInfo, ShareCompleteCallback callback) {
        // With shouldShareApk set, getApkInfo rebuilds the info from ShareHelper's app path on
        // every call. For example, urls [a, b] are shared as [a, b, apkPath].
        if (shareInfo.shouldShareApk && shareInfo.getApkInfo() != null) {
            String uri = shareInfo.getApkInfo().apkFilePath;
            // Appends to a copy, so shareInfo.urls stays as given and a repeated call adds the
            // APK once.
            List<String> urls = new ArrayList<>(shareInfo.urls);
            urls.add(uri);
            boolean success = ShareHelper.shareFiles(context, packageName, shareInfo.title, urls);
            callback.onShareComplete(success);
            return false;
        } else {
            boolean success = ShareHelper.shareFiles(context, packageName, shareInfo.title, shareInfo.urls);
            callback.onShareComplete(success);
            return false;
        }
    }
}
