/*
 * Its static block reads both config keys at class load; getSettings returns the shared device
 * info provider.
 */
package app.analytics2;

import app.config.provider.AnalyticsSettings;
import app.config.provider.Providers;

public class AnalyticsHolder {

    static {
        Providers.ConfigKeys.getAnalyticsKey();
        Providers.ConfigKeys.getDevKey();
    }

    public static AnalyticsSettings getSettings() {
        return Providers.deviceInfo;
    }

}
