/*
 * Sends stat events to HubbleAgent. init starts the agent with the HubbleConfig values and the
 * secret, then replaces its static report configuration and sets the region, with debug off.
 * onEvent forwards events with their params, and onHeaders sets the static header map.
 */
package app.hubble;

import android.content.Context;
import android.text.TextUtils;

import app.sink.StatComponent;
import app.sink.StatEvent;

import com.cyvolio.analytics.HubbleAgent;
import com.cyvolio.analytics.config.AnalyticsReportConfiguration;
import com.cyvolio.analytics.config.AnalyticsReportConfigurationBuilder;

import java.util.HashMap;

public class HubbleTracker extends StatComponent {

    @Override
    public void init(Context application) {
        initialized = true;
        String sdkSecret = HubbleConfig.getSdkSecret();
        HubbleAgent.init(application, HubbleConfig.channel,
                HubbleConfig.product, sdkSecret,
                HubbleConfig.sdkId, HubbleConfig.appKey);

        // Checks every 60,000 ms, uploads in batches of 5 and retries 3 times; the 15-day expiry
        // is 15*24*60*60*1000 = 1,296,000,000 ms, which still fits in an int.
        HubbleAgent.mConfiguration = new AnalyticsReportConfigurationBuilder()
                .reportCheckInterval(60 * 1000L)
                .batchUploadCount(5)
                .reportRetryCount(3)
                .deleteExpirationDayTime(15 * 24 * 60 * 60 * 1000)
                .uploadInWifiOnly(false)
                .build();

        AnalyticsReportConfiguration.region = HubbleConfig.region;
        AnalyticsReportConfiguration.debug = false;
    }

    @Override
    public void onEvent(StatEvent event) {
        ensureInitialized();
        if (event == null || TextUtils.isEmpty(event.eventId)) {
            return;
        }
        boolean hasCustomParams = event.extras.size() != 0;
        // An empty params map is passed as null rather than as an empty map.
        if (hasCustomParams) {
            HubbleAgent.onEvent(event.eventId, event.extras);
        } else {
            HubbleAgent.onEvent(event.eventId, null);
        }
    }

    @Override
    public void onHeaders(HashMap<String, String> headers) {
        ensureInitialized();
        // The assignment replaces the whole header set; earlier headers are not merged, unlike in
        // FirebaseTracker.
        AnalyticsReportConfiguration.headers = headers;
    }
}
