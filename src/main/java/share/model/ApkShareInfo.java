/*
 * Describes an APK to share: its app name, official URL, file path and target. For report
 * payloads, the resource content is only a title set to the app name.
 */
package share.model;

import app.share.ShareTarget;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApkShareInfo extends ShareBaseInfo {
    public String appName;
    public String officialUrl;
    public String apkFilePath;
    public ShareTarget target;

    @Override
    public ShareTarget getTarget() {
        return target;
    }

    @Override
    public JSONObject getResourceContent() {
        final Map<String, String> data = new HashMap<>();
        data.put("title", appName);
        return new JSONObject(data);
    }

    @Override
    public String toString() {
        // The tag and field labels differ from the class and field names, so log searches must use
        // ShareApkInfo and the m-prefixed labels.
        StringBuilder sb = new StringBuilder("ShareApkInfo{");
        sb.append("mOfficialUrl='").append(officialUrl).append('\'');
        sb.append(", mAppName='").append(appName).append('\'');
        sb.append(", mApkFilePath='").append(apkFilePath).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
