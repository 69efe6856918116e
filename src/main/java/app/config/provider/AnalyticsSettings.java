package app.config.provider;

import org.json.JSONObject;

/**
 * App and device identity values that the stat trackers read.
 */
public interface AnalyticsSettings {
    String getAppCoreId();

    JSONObject getJsonConfig(String key);

    String getRegionCode();

    String getChannelId();

    String getChannelName();

    String getAppKey();

    String getDeviceId();

    String getLanguage();

    String getCountry();

    String getSource();

    String getSubChannel();

    String getSdkVersion();

    int getVersionCode();
}
