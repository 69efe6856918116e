/*
 * Base for per-target share strategies. shareItem picks one of three abstract methods by the
 * runtime type of the info. Each subclass decides whether to share immediately or defer to a
 * report callback.
 */
package share.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import share.model.ApkShareInfo;
import share.model.FileShareInfo;
import share.model.ShareInfo;
import share.model.ShareResourceInfo;

public abstract class ShareHandler {
    /**
     * FileShareInfo is checked first. An info of none of the three types is not shared at all, and
     * the method returns false.
     */
    public boolean shareItem(Context context, ShareInfo shareInfo, ShareCompleteCallback callback) {
        if (shareInfo instanceof FileShareInfo) {
            return shareFile(context, (FileShareInfo) shareInfo, callback);
        } else if (shareInfo instanceof ShareResourceInfo) {
            return shareResource(context, (ShareResourceInfo) shareInfo, callback);
        } else if (shareInfo instanceof ApkShareInfo) {
            return shareApk(context, (ApkShareInfo) shareInfo, callback);
        }

        return false;
    }

    /**
     * Returns false by default, and none of the handlers here override it.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    // The share methods return true when the result is delivered later through a report callback.
    public abstract boolean shareFile(Context context, FileShareInfo shareInfo, ShareCompleteCallback callback);

    public abstract boolean shareApk(Context context, ApkShareInfo shareInfo, ShareCompleteCallback callback);

    public abstract boolean shareResource(Context context, ShareResourceInfo shareInfo, ShareCompleteCallback callback);

}
