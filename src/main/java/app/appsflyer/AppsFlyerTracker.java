/*
 * Sets up AppsFlyer tracking for the stat hub. init applies optional preinstall attribution from
 * config, then starts the library with the dev key and a ConversionListener. That listener reaches
 * this tracker's sink to pass conversion data on as headers. getUid reads the library's user ID
 * for a context.
 */
package app.appsflyer;

import android.content.Context;
import android.text.TextUtils;

import app.config.provider.Providers;
import app.context.ContextProvider;
import app.text.Logger;
import app.sink.StatComponent;
import app.sink.StatEvent;
import app.sink.StatEventSink;

import com.appsflyer.AppsFlyerLibCore;
import com.appsflyer.AppsFlyerProperties;

import org.json.JSONObject;

public class AppsFlyerTracker extends StatComponent {

    public StatEventSink sink;

    public AppsFlyerTracker(StatEventSink sink) {
        this.sink = sink;
    }

    /*
     * Returns the AppsFlyer ID for the given context.
     */
    public static String getUid(Context context) {
        return AppsFlyerLibCore.instance.getAppsFlyerUID(context);
    }

    @Override
    public void init(Context context) {
        initialized = true;
        JSONObject config = Providers.deviceInfo.getJsonConfig("af_preinstall");
        if (config != null) {
            String campaign = config.optString("campaign");
            String siteId = config.optString("siteId");
            String mediaSource = config.optString("mediaSource");
            // Attribution is set only when mediaSource and siteId are both non-empty; campaign may
            // be empty, since optString returns an empty string for a missing key.
            if (!TextUtils.isEmpty(mediaSource) && !TextUtils.isEmpty(siteId)) {
                Logger.info("setPreinstallAttribution: from config: ", config);
                AppsFlyerLibCore.instance.setPreinstallAttribution(mediaSource, campaign, siteId);
            }
        }

        // The listener keeps this tracker so it can reach sink when conversion data arrives.
        ConversionListener conversionListener = new ConversionListener(this);
        AppsFlyerLibCore.instance.init(AppsFlyerConfig.devKey, conversionListener, context);
        // Tracking starts with the application held by ContextProvider, not with the context
        // passed in.
        AppsFlyerLibCore.instance.startTracking(ContextProvider.Holder.INSTANCE.application);

        Logger.debug("AppsFlyer referrer: ", AppsFlyerProperties.ɩ.getReferrer(context));
    }

    @Override
    public void onEvent(StatEvent event) {
        ensureInitialized();

        if (event == null || TextUtils.isEmpty(event.eventId)) {
            return;
        }
    }
}
