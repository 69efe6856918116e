/*
 * Reads Hubble settings from config keys once, when the class first loads; the SDK secret is
 * instead fetched from the provider on each call.
 */
package app.hubble;

import app.config.provider.Providers;

public class HubbleConfig {
    public static final int sdkId = Providers.ConfigKeys.getSdkId();
    public static final String appKey = Providers.ConfigKeys.getAppKey();
    public static final String channel = Providers.ConfigKeys.getChannel();
    public static final String product = Providers.ConfigKeys.getProduct();
    public static final String region = Providers.ConfigKeys.getRegion();

    public static String getSdkSecret() {
        return Providers.buglyInfo.getHubbleSecretKey();
    }
}
