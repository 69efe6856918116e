/*
 * Holds the dev key, read once at class load.
 */
package app.appsflyer;

import app.config.provider.Providers;
import app.sink.StatPluginBase;

public class AppsFlyerConfig extends StatPluginBase {
    public static final String devKey = Providers.ConfigKeys.getDevKey();
}
