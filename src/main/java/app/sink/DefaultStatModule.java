/*
 * Sets up the reporting components for the stat hub and supplies AppLaunchInfo as its event sink.
 * StatHub.initialize first calls initComponents, which makes the Kibana reporter the default
 * component used by reportLocal and adds the Firebase, Hubble and AppsFlyer trackers to the
 * component list. It then calls init, which initializes every component and sends each one the
 * header map.
 */
package app.sink;

import android.content.Context;

import app.config.provider.Providers;
import app.appsflyer.AppsFlyerTracker;
import app.firebase.FirebaseTracker;
import app.hubble.HubbleTracker;
import app.kibana.KibanaReporter;

import java.util.HashMap;

public class DefaultStatModule extends StatModule {
    @Override
    public void initComponents() {
        // All four hub variables are the same StatHubHolder.hub, whose module is the
        // DefaultStatModule singleton. The initialized checks pass during StatHub.initialize
        // because the flag is set only after initComponents returns.
        StatHub kibanaHub = StatHubHolder.hub;
        KibanaReporter kibanaReporter = KibanaReporter.Holder.INSTANCE;
        if (!kibanaHub.initialized) {
            kibanaHub.module.defaultComponent = kibanaReporter;
        }
        StatHub firebaseHub = StatHubHolder.hub;
        FirebaseTracker firebaseTracker = new FirebaseTracker();
        if (!firebaseHub.initialized) {
            firebaseHub.module.components.add(firebaseTracker);
        }
        StatHub hubbleHub = StatHubHolder.hub;
        HubbleTracker hubbleTracker = new HubbleTracker();
        if (!hubbleHub.initialized) {
            hubbleHub.module.components.add(hubbleTracker);
        }
        StatHub appsFlyerHub = StatHubHolder.hub;
        AppsFlyerTracker appsFlyerTracker = new AppsFlyerTracker(appsFlyerHub.getEventSink());
        if (!appsFlyerHub.initialized) {
            appsFlyerHub.module.components.add(appsFlyerTracker);
        }
    }

    @Override
    public void init(Context context) {
        // init must come before onHeaders, otherwise each component prints the not-initialized
        // warning.
        for (StatComponent component : components) {
            component.init(context);
        }

        HashMap<String,String> headers = new HashMap<>(1);
        //渠道id
        headers.put("channel_id", Providers.deviceInfo.getChannelId());
        for (StatComponent component : components) {
            component.onHeaders(headers);
        }
    }

    @Override
    public StatEventSink getEventSink() {
        return AppLaunchInfo.InstanceHolder.instance;
    }

    static class InstanceHolder {
        public static DefaultStatModule instance = new DefaultStatModule();
    }

}
