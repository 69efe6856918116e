package app.startup;

import android.app.Activity;
import android.app.Application;

import app.analytics2.AnalyticsHolder;
import app.concurrent.TaskExecutor;
import app.config.holder.DefaultDeviceInfo;
import app.extras.AnalyticsHelper;
import app.extras.StatManager;
import app.request.RequestManager;
import app.login.LoginManager2;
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

    public synchronized void init(Application application) {
        // network
        RequestManager.instance.context = application.getApplicationContext();
        StatManager.Config.INSTANCE.extrasProvider = AppInfoProvider.INSTANCE;
        Dispatcher.Holder.INSTANCE.headerSource.attach(StatManager.Holder.INSTANCE);
        Dispatcher.Holder.INSTANCE.start();
        // sdk
        initSdks(application);
        // referrer
        ReferrerHelper referrerHelper = ReferrerHelper.getInstance();
        referrerHelper.connect(application);
        // push
        PushNotificationManager pushManager = PushNotificationManager.Holder.INSTANCE;
        String userId = LoginManager2.Holder.INSTANCE.getUserId();
        pushManager.client.setUserId(userId);
    }

    public final void initSdks(Application application) {
        LanguageStatsHook languageLister = new LanguageStatsHook(this);
        StatHubHolder.instance.statAgent.addListener(languageLister);
        AnalyticsHelper.initIfNeeded();
        // crashlytics
        Fabric.Builder builder = new Fabric.Builder(application);
        builder.debuggable(false);
        builder.kits(new Crashlytics());
        Fabric.with(builder.build());
        Crashlytics.setString("ChannelId",
                ((DefaultDeviceInfo) AnalyticsHolder.getInstance()).getChannelId());
        Crashlytics.setString("ChannelName",
                ((DefaultDeviceInfo) AnalyticsHolder.getInstance()).getChannelName());
    }

    public static AppInitializer getInstance() {
        return SingletonHolder.INSTANCE;
    }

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
                a.b.a.a.a.d_2.c(activity);
            }
        });
        boolean enabled = NotificationUtils.isNotificationEnabled(activity);
        StatEvent event = AnalyticsHelper.newLoginRequest("manigames_authority",
                "notification_authority_success");
        event.putInt("result", enabled ? 1 : 0);
        AnalyticsHelper.sendRequest(event);
    }
}
