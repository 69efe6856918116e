/*
 * Exposes a stat tag read once at class load and the adult-content switch that AppLaunchInfo
 * reports as adult_content.
 */
package app.stat;

import app.config.provider.Providers;
import app.extras.StatManager;
import app.sink.StatPluginBase;

public class HubbleStat extends StatPluginBase {
    public static final String statTag = Providers.buglyInfo.getStatTag();

    public static boolean isAdultContentEnabled() {
        return StatManager.getInstance().isAdultContentEnabled();
    }
}
