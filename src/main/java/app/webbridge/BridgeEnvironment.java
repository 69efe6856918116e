package app.webbridge;

import app.config.device.AppConstants;
import app.config.provider.Providers;

/**
 * App values that web pages and their links get: name, flavor, channel, product and device info.
 */
public class BridgeEnvironment {
    public static final String appName = AppConstants.appName;
    public static final String appFlavor = AppConstants.buildType;

    public static Object getAppInfo() {
        return Providers.deviceInfo;
    }

    public static Object getDeviceInfo() {
        return Providers.deviceInfo;
    }

    public static String getChannel() {
        return Providers.deviceInfo.getChannelId();
    }

    public static String getProductId() {
        return Providers.deviceInfo.getAppCoreId();
    }

    public static String getLanguage() {
        return Providers.deviceInfo.getLanguage();
    }
}
