/*
 * Holds the user and origin fields common to deferred shares and turns them into a JSON payload.
 * Subclasses supply the resource content.
 */
package share.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class ShareBaseInfo implements ShareInfo {
    public String userId;
    public String userNickname;
    public String userAvatar;
    public String loginType;
    public String resourceType;
    public String fromPage;

    /**
     * Keys use snake_case, and fromPage is nested under "from" inside extra_data. resource_content
     * comes from the subclass, so for ShareResourceInfo it is null.
     */
    public final JSONObject toJson(String platformType) {
        final Map<String, Object> data = new HashMap<>();

        data.put("platform_type", platformType);
        data.put("user_id", userId);
        data.put("user_nickname", userNickname);
        data.put("user_avatar", userAvatar);
        data.put("login_type", loginType);
        data.put("resource_type", resourceType);
        data.put("resource_content", getResourceContent());
        data.put("extra_data", new JSONObject(Collections.singletonMap("from", fromPage)));
        return new JSONObject(data);
    }

    public abstract JSONObject getResourceContent();
}
