package app.appsflyer;

import app.concurrent.TaskExecutor;
import app.context.ContextProvider;
import app.text.Logger;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLibCore;

import java.util.Map;

/**
 * Receives AppsFlyer attribution callbacks. Only successful conversion data is passed on; failures
 * and app-open attribution are just logged.
 */
public class ConversionListener implements AppsFlyerConversionListener {

    public final AppsFlyerTracker tracker;

    public ConversionListener(AppsFlyerTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        Logger.debug("appsFlyerId: ", AppsFlyerLibCore.instance
                .getAppsFlyerUID(ContextProvider.getDefaultContext()));
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        Logger.debug("onAttributionFailure. s: ", errorMessage);
    }

    @Override
    public void onConversionDataFail(String errorMessage) {
        Logger.debug("onInstallConversionFailure. s: ", errorMessage);
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionDataMap) {
        Logger.info("onInstallConversionDataLoaded: ", conversionDataMap);
        // The tracker keeps whatever sink it was given, which may be null, so conversion data is
        // dropped then.
        if (tracker.sink == null) {
            return;
        }
        // Conversion data is handed on as headers, not as an event. It is posted, so data that
        // arrives while the stat hub is still initializing does not re-enter that initialization.
        TaskExecutor.post(() -> tracker.sink.addHeaders(conversionDataMap));
    }
}
