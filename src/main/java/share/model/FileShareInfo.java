/*
 * Describes a list of file URLs to share under a title, optionally with the app's own APK
 * attached.
 */
package share.model;

import app.extras.ShareHelper;
import app.share.ShareTarget;

import java.util.ArrayList;
import java.util.List;

public class FileShareInfo implements ShareInfo {
    public ShareTarget target;
    /**
     * Starts empty and is mutable. DefaultShareHandler adds the APK path to a copy, not to it.
     */
    public List<String> urls = new ArrayList<>();
    public ApkShareInfo apkInfo;
    public String title;
    public boolean shouldShareApk;

    @Override
    public ShareTarget getTarget() {
        return target;
    }

    /**
     * Each call with shouldShareApk set replaces apkInfo with a new ApkShareInfo built from
     * ShareHelper's app name and path. Otherwise the stored apkInfo is returned, which may be
     * null.
     */
    public ApkShareInfo getApkInfo() {
        if (shouldShareApk) {
            apkInfo = new ApkShareInfo();
            apkInfo.resourceType = "app";
            apkInfo.appName = ShareHelper.appName;
            apkInfo.apkFilePath = ShareHelper.apkPath;
            apkInfo.officialUrl = "http://m.sharehost.example";
        }
        return apkInfo;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ShareFileInfo{");
        sb.append("mTitle='").append(title).append('\'');
        // Prints whatever apkInfo holds now. It stays null until getApkInfo runs with the flag set
        // or the field is assigned directly.
        sb.append(", mShareApkInfo=").append(apkInfo);
        sb.append(", mShouldShareApk=").append(shouldShareApk);
        sb.append('}');
        return sb.toString();
    }
}
