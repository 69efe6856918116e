package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.context.ContextProvider;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Client identity: the package's channel defaults, the app's own device id and cached device values.
 */
public class ClientInfo {

    /**
     * Telephony device id cache of DeviceInfo.getDeviceId.
     */
    public static String cachedDeviceId;

    /**
     * Version code cache of DeviceInfo.getVersionCode; 0 until looked up.
     */
    public static int cachedVersionCode;

    private static String deviceId;

    /**
     * An empty channel id becomes the package default.
     */
    public static String channelIdOrDefault(String channelId) {
        return TextUtils.isEmpty(channelId) ? PackageConfig.instance.pid : channelId;
    }

    /**
     * A 32-hex id made on first use and kept in preferences. Without a context it is all zeros.
     */
    public static synchronized String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            Context context = ContextProvider.getApplicationContext();
            if (context == null) {
                return "00000000000000000000000000000000";
            }
            SharedPreferences sp = context.getSharedPreferences("client_info", Context.MODE_PRIVATE);
            String id = sp.getString("device_id", null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("device_id", id).apply();
            }
            deviceId = id;
        }
        return deviceId;
    }

    /**
     * Channel defaults of this package, and the sections of the channel JSON in the APK.
     */
    public static class PackageConfig {
        public static final PackageConfig instance = new PackageConfig();

        public String pid = "0";
        public String pname = "default";
        public String sharePageFrom = "";

        /**
         * The JSON object under key in the APK's channel JSON, or null.
         */
        public JSONObject getSection(String key) {
            return ConfigHolder.jsonConfig.load().json.optJSONObject(key);
        }
    }
}
