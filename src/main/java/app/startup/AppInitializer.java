/*
 * Performs application startup. It gives the request layer its context and header provider, starts
 * the network dispatcher, brings up stats and crash reporting, connects the referrer helper and
 * reports the FCM token for the current user. A lazily held singleton is reached through
 * getInstance, and the static dispatch helpers forward activity events to its instance methods.
 * reportAuthorityResult reports the launch source in the background and sends the
 * notification-permission state as a stat event.
 */
package app.startup;

import android.app.Activity;
import android.app.Application;

import app.analytics2.AnalyticsHolder;
import app.concurrent.TaskExecutor;
import app.config.holder.DeviceInfo;
import app.extras.ShareHelper;
import app.extras.StatManager;
import app.request.RequestManager;
import app.login.LoginManager;
import app.net.Dispatcher;
import app.prefs.NotificationUtils;
import app.push.PushNotificationManager;
import app.referrer.ReferrerHelper;
import app.sink.StatEvent;
import app.sink.StatHubHolder;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class AppInitializer {

    static {
        AppInitializer.class.getSimpleName();
    }

    public AppInitializer() {
    }

    public static void dispatchActivityReady(AppInitializer initializer, Activity activity) {
        initializer.onActivityReady(activity);
    }

    public static void dispatchAuthorityResult(AppInitializer initializer, Activity activity) {
        initializer.reportAuthorityResult(activity);
    }

    public AppInitializer(LanguageStatsHook hook) {
    }

    /**
     * synchronized keeps two concurrent calls from interleaving, but it does not stop a second
     * call from repeating the whole setup.
     */
    public synchronized void init(Application application) {
        // network
        RequestManager.instance.context = application.getApplicationContext();
        // The extras provider and the header filter are set before start, so the dispatcher begins
        // with them in place.
        StatManager.Config.INSTANCE.extrasProvider = AppInfoProvider.INSTANCE;
        Dispatcher.Holder.INSTANCE.headerSource.addFilter(StatManager.Holder.INSTANCE);
        Dispatcher.Holder.INSTANCE.start();
        // sdk
        initSdks(application);
        // referrer
        ReferrerHelper referrerHelper = ReferrerHelper.getInstance();
        referrerHelper.connect(application);
        // push
        PushNotificationManager pushManager = PushNotificationManager.InstanceHolder.instance;
        String userId = LoginManager.Holder.INSTANCE.getUserId();
        pushManager.pushSettings.reportFcmToken(userId);
    }

    public final void initSdks(Application application) {
        LanguageStatsHook languageLister = new LanguageStatsHook(this);
        StatHubHolder.hub.module.addListener(languageLister);
        ShareHelper.initIfNeeded();
        // crashlytics
        Fabric.Builder builder = new Fabric.Builder(application);
        builder.debuggable(false);
        builder.kits(new Crashlytics());
        Fabric.with(builder.build());
        // The casts assume the analytics settings object is a DeviceInfo; otherwise a
        // ClassCastException ends initSdks here.
        Crashlytics.setString("ChannelId",
                ((DeviceInfo) AnalyticsHolder.getSettings()).getChannelId());
        Crashlytics.setString("ChannelName",
                ((DeviceInfo) AnalyticsHolder.getSettings()).getChannelName());
    }

    public static AppInitializer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that thread-safe. The constructor ignores its null hook.
     */
    private static class SingletonHolder {
        public static AppInitializer INSTANCE = new AppInitializer(null);
    }

    // Activity ready
    public final void onActivityReady(Activity activity) {
    }

    public final void reportAuthorityResult(final Activity activity) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LaunchSource.report(activity);
            }
        });
        // Runs on the calling thread while the launch-source report runs on TaskExecutor, so the
        // two may finish in either order. The result is 1 when notifications are enabled, else 0.
        boolean enabled = NotificationUtils.isNotificationEnabled(activity);
        StatEvent event = ShareHelper.newStatEvent("manigames_authority",
                "notification_authority_success");
        event.putInt("result", enabled ? 1 : 0);
        ShareHelper.sendRequest(event);
    }
}
