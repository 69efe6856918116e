/*
 * Answers AnalyticsSettings queries about the app and device. It combines AppConfig values, the
 * package config in ClientInfo.PackageConfig, values from ShareHelper, and system services. Device
 * id and version code are cached in static ClientInfo fields and are looked up from the system
 * only while the cached value is missing. Some getters fall back to empty or default values when
 * no application context is available.
 */
package app.config.holder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.config.ClientInfo;
import app.config.provider.AnalyticsSettings;
import app.context.ContextProvider;
import app.extras.ShareHelper;
import app.extras.StatManager;

import org.json.JSONObject;

public class DeviceInfo implements AnalyticsSettings {
    @Override
    public String getAppCoreId() {
        return AppConfig.loadInstance().appCoreId;
    }

    @Override
    public JSONObject getJsonConfig(String key) {
        return ClientInfo.PackageConfig.instance.getSection(key);
    }


    @Override
    public String getRegionCode() {
        return AppConfig.loadInstance().getRegionCode();
    }

    @Override
    public String getChannelId() {
        Context context = ContextProvider.getApplicationContext();
        ContextProvider.getApplicationContext();
        String pid = "";
        // A non-empty channel_id from ShareHelper wins over the package pid; with no context both
        // are skipped and an empty id goes on to channelIdOrDefault.
        String configPid = ShareHelper.getConfigValue("channel_id", "");
        if (!TextUtils.isEmpty(configPid)) {
            pid = configPid;
        } else if (context != null) {
            pid = ClientInfo.PackageConfig.instance.pid;
        }
        // The chosen id always goes through channelIdOrDefault, even when empty.
        pid = ClientInfo.channelIdOrDefault(pid);
        return pid;
    }

    @Override
    public String getChannelName() {
        Context context = ContextProvider.getApplicationContext();
        // Without an application context the package name is not read and an empty string is
        // returned.
        return (context != null) ? ClientInfo.PackageConfig.instance.pname : "";
    }

    @Override
    public String getAppKey() {
        return ClientInfo.getDeviceId();
    }

    @Override
    public String getDeviceId() {
        Context context = ContextProvider.getApplicationContext();
        String deviceId = "000000000000000";
        // The lookup runs while the cache is empty or still holds the all-zero default, so a
        // failed read is tried again on later calls.
        if (context != null && (TextUtils.isEmpty(ClientInfo.cachedDeviceId) || deviceId.equals(ClientInfo.cachedDeviceId))) {
            context = ContextProvider.getApplicationContext();
            if (context != null) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    try {
                        // getDeviceId may throw; any exception is treated the same as an empty id.
                        deviceId = tm.getDeviceId();
                    } catch (Exception e) {
                        deviceId = "";
                    }
                } else {
                    deviceId = "";
                }
            } else {
                deviceId = "";
            }
            // An empty or null result is stored as the all-zero default, so the cache is not left
            // empty after a lookup.
            ClientInfo.cachedDeviceId = TextUtils.isEmpty(deviceId) ? "000000000000000" : deviceId;
        }
        // Without a context the cache is untouched, and if it is empty the local all-zero default
        // is returned.
        return !TextUtils.isEmpty(ClientInfo.cachedDeviceId) ? ClientInfo.cachedDeviceId : deviceId;
    }

    @Override
    public String getLanguage() {
        String userId = StatManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }
        // English is used when there is no user id.
        return "en";
    }

    @Override
    public String getCountry() {
        return AppConfig.loadInstance().getLocaleCountry();
    }

    @Override
    public String getSource() {
        return ClientInfo.PackageConfig.instance.sharePageFrom;
    }


    @Override
    public String getSubChannel() {
        ContextProvider.getApplicationContext();
        // The default passed here is null rather than an empty string.
        return ShareHelper.getConfigValue("subchannel", null);
    }

    @Override
    public String getSdkVersion() {
        return "1.7.10700";
    }

    @Override
    public int getVersionCode() {
        // The version code is cached in ClientInfo.cachedVersionCode. A value of 0 or below
        // triggers a package lookup.
        int vCode = ClientInfo.cachedVersionCode;
        if (vCode <= 0) {
            Context context = ContextProvider.getContext();
            if (context != null) {
                try {
                    // A package that cannot be found leaves the cache unchanged, and the fallback
                    // below applies.
                    ClientInfo.cachedVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            if (ClientInfo.cachedVersionCode <= 0) {
                // The fallback 10700 is stored in the cache, so after one failed lookup the
                // package manager is not asked again.
                ClientInfo.cachedVersionCode = 10700;
            }
            vCode = ClientInfo.cachedVersionCode;
        }
        return vCode;
    }

}
