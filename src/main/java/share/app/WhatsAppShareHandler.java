/*
 * Reuses PackageShareHandler with a fixed package name. Unlike its parent, it shares APKs at once
 * as a file titled with the app name, instead of deferring to a report callback.
 */
package share.app;

import android.content.Context;

import app.extras.ShareHelper;
import share.model.ApkShareInfo;

public class WhatsAppShareHandler extends PackageShareHandler {
    public WhatsAppShareHandler() {
        super("com.whatsapp");
    }

    @Override
    public boolean shareApk(Context context, ApkShareInfo shareInfo, ShareCompleteCallback callback) {
        boolean success = ShareHelper.shareFile(context, packageName, shareInfo.appName, shareInfo.apkFilePath);
        callback.onShareComplete(success);
        return false;
    }
}
