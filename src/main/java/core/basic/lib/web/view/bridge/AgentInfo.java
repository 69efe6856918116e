package core.basic.lib.web.view.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the app's web views add to the user agent: " name/version" style suffix, the page name, and
 * key=value params. The "channel" and "VersionName" params also fill channel and version.
 */
public class AgentInfo {

    public String name;
    public String version;
    public String channel;
    public String userAgentSuffix = "";
    public final Map<String, String> params = new LinkedHashMap<>();

    public AgentInfo(String name) {
        this.name = name;
    }

    /**
     * With overwrite false an existing value of the key is kept. A null value is sent empty.
     */
    public void addParam(String key, String value, boolean overwrite) {
        if (!overwrite && params.containsKey(key)) {
            return;
        }
        params.put(key, value == null ? "" : value);
        if ("channel".equals(key)) {
            channel = value;
        } else if ("VersionName".equals(key)) {
            version = value;
        }
    }

    /**
     * The user agent fragment: the suffix, then " name(k=v; k=v)".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(userAgentSuffix).append(' ').append(name).append('(');
        String separator = "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
            separator = "; ";
        }
        return sb.append(')').toString();
    }
}
