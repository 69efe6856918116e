/*
 * Supplies user, device, launch and attribution values to the stats layer as its ExtrasProvider;
 * AppInitializer installs the single INSTANCE. The getters read other app singletons at call time,
 * so they return those singletons' state when asked rather than when this object was made.
 * fillHeaders writes attribution, referrer, language and SIM details into the map it is given.
 */
package app.startup;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import app.analytics.AttributionTracker;
import app.analytics.ReferrerUtils;
import app.appsflyer.AppsFlyerTracker;
import app.config.provider.Providers;
import app.context.ContextProvider;
import app.extras.ExtrasProvider;
import app.login.LoginManager;
import app.sink.AppLaunchInfo;

import java.util.Map;

public class AppInfoProvider implements ExtrasProvider {

    public static final AppInfoProvider INSTANCE = new AppInfoProvider();

    public static void setApplication(Application application) {
        ContextProvider.Holder.INSTANCE.application = application;
    }

    @Override public String getPlaceholder() {
        return null;
    }

    @Override public String getPlaceholderTwo() {
        return null;
    }

    @Override public String getUserId() {
        return LoginManager.Holder.INSTANCE.getUserId();
    }

    @Override public String getCountry() {
        return Providers.deviceInfo.getCountry();
    }

    @Override public String getFirstLaunchDate() {
        return AppLaunchInfo.InstanceHolder.instance.firstLaunchDate;
    }

    @Override public long getInstallTime() {
        // Returns the recorded first-launch time, not the package install time.
        return AppLaunchInfo.InstanceHolder.instance.firstLaunchTime;
    }

    /**
     * Always true; no setting is consulted.
     */
    @Override public boolean isAdultContentEnabled() {
        return true;
    }

    /**
     * Each put replaces any existing value under the same header name.
     */
    @Override public void fillHeaders(Map<String, String> headers) {
        headers.put("Appsflyer-Device-Id",
                AppsFlyerTracker.getUid(ContextProvider.getContext()));
        headers.put("Af-Channel",
                AttributionTracker.Holder.INSTANCE.getParam("af_channel"));
        headers.put("Utm-Source",
                ReferrerUtils.getParam("utm_source"));
        headers.put("Utm-Campaign",
                ReferrerUtils.getParam("utm_campaign"));
        headers.put("Adset",
                AttributionTracker.Holder.INSTANCE.getParam("adset"));
        headers.put("Agency",
                AttributionTracker.Holder.INSTANCE.getParam("agency"));
        headers.put("Campaign",
                AttributionTracker.Holder.INSTANCE.getParam("campaign"));
        headers.put("Media-Source",
                AttributionTracker.Holder.INSTANCE.getParam("media_source"));
        headers.put("Af-Status",
                AttributionTracker.Holder.INSTANCE.getParam("af_status"));
        headers.put("Is-Fb",
                AttributionTracker.Holder.INSTANCE.getParam("is_fb"));
        // The language is always english, whatever the device locale.
        headers.put("App-Language", "english");
        // SIM values come from TelephonyManager; without a ready SIM, the country ISO and operator
        // code are typically empty strings.
        TelephonyManager phone = (TelephonyManager)
                ContextProvider.getDefaultContext().getSystemService(Context.TELEPHONY_SERVICE);
        headers.put("Sim-Country", phone.getSimCountryIso());
        headers.put("Sim-Operator", phone.getSimOperator());
    }
}
