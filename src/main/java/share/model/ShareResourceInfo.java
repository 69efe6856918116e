/*
 * Describes a titled URI to share. needsPrepare starts true, so the item goes through a report
 * callback unless the flag is cleared.
 */
package share.model;

import app.share.ShareTarget;

import org.json.JSONObject;

public class ShareResourceInfo extends ShareBaseInfo {
    public String title;
    public String uri;
    public ShareTarget target;
    public boolean needsPrepare = true;

    @Override
    public ShareTarget getTarget() {
        return target;
    }

    @Override
    public JSONObject getResourceContent() {
        // Null resource content means toJson stores null under resource_content.
        return null;
    }

    @Override
    public String toString() {
        // Login type, fromPage, target and needsPrepare are left out; only the user fields,
        // resource type, title and uri appear.
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", mUserId='").append(userId).append('\'');
        stringBuilder.append(", mUserNickName='").append(userNickname).append('\'');
        stringBuilder.append(", mUserAvatar='").append(userAvatar).append('\'');
        stringBuilder.append(", mResourceType='").append(resourceType).append('\'');
        stringBuilder.append("mTitle='").append(title).append('\'');
        stringBuilder.append(", mUri='").append(uri).append('\'');
        return stringBuilder.toString();
    }
}
