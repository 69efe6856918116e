/*
 * Event sink that stamps shared fields onto every stat event and passes header maps to the
 * listeners of the default stat module. The single instance is built by InstanceHolder on first
 * use. Its constructor records the first launch time in preferences once and reads the install and
 * update times from the package manager.
 */
package app.sink;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.context.ContextProvider;
import app.date.DateUtils;
import app.prefs.PreferenceStore;
import app.config.provider.Providers;
import app.stat.HubbleStat;

import java.util.Map;

/**
 * Adds shared fields to every event and forwards headers to the registered listeners.
 */
public class AppLaunchInfo extends StatEventSink {

    @Override
    public void addHeaders(Map<String, Object> headers) {
        // Listeners come from the DefaultStatModule singleton, and every registered listener
        // receives the same headers map.
        StatModule statModule = DefaultStatModule.InstanceHolder.instance;
        if (!statModule.listeners.isEmpty()) {
            for (StatListener l : statModule.listeners) {
                l.uploadParams(headers);
            }
        }
    }

    public long firstLaunchTime;//app首次启动的时间
    public long firstInstallTime;//被安装的时间
    public long lastUpdateTime;//最近更新的时间
    public String firstLaunchDate;

    public AppLaunchInfo(StatOptions options) {
        Context appContext = ContextProvider.getApplicationContext();
        PreferenceStore store = PreferenceStore.getInstance(appContext);
        //首次启动时间为空，则初始化记录首次启动时间
        firstLaunchTime = store.preferences.getLong("first_launch_time", -1);
        // -1 is the read default, so a negative value means no launch was ever recorded; the
        // current time is then saved and kept for all later launches.
        if (firstLaunchTime < 0) {
            firstLaunchTime = System.currentTimeMillis();
            store.preferences.edit().putLong("first_launch_time", firstLaunchTime).apply();
        }
        firstLaunchDate = DateUtils.formatDate("yyyy-MM-dd", firstLaunchTime);
        try {
            // Install and update times stay 0 if the package lookup fails.
            PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            firstInstallTime = pi.firstInstallTime;
            lastUpdateTime = pi.lastUpdateTime;
            String launchTimeLog = "initLaunchTime"
                    + "--mAppFirstLaunchTime=" + firstLaunchTime
                    + "|mApkFirstInstallTime=" + firstInstallTime
                    + "|mApkLastUpdateTime=" + lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addEventParams(StatEvent request) {

        //当前手机时间（即上报打点时的本地时间）
        if (!request.hasKey("local_report_time")) {
            // Only fields the caller has not already set are filled in, so caller values win.
            // local_report_time is the millisecond clock at the moment the sink runs.
            request.putLong("local_report_time", System.currentTimeMillis());
        }
        if (!request.hasKey("sub_channel")) {
            String subChannel = Providers.deviceInfo.getSubChannel();
            // An empty sub channel is left out rather than stored as an empty string.
            if (!TextUtils.isEmpty(subChannel)) {
                request.putString("sub_channel", subChannel);
            }
        }
        String shareFrom = Providers.deviceInfo.getSource();
        if (!request.hasKey("sharepage_from") && !TextUtils.isEmpty(shareFrom)) {
            request.putString("sharepage_from", shareFrom);
        }
        int adult = HubbleStat.isAdultContentEnabled() ? 1 : 0;
        if (!request.hasKey("adult_content")) {
            request.putInt("adult_content", adult);
        }
        // country_code and phone_brand are written unconditionally and replace any caller value.
        request.putString("country_code", Providers.deviceInfo.getCountry());

        request.putString("phone_brand", Build.BRAND);

        StatModule statModule = DefaultStatModule.InstanceHolder.instance;
        if (!statModule.listeners.isEmpty()) {
            for (StatListener l : statModule.listeners) {
                // Runs last, after every other field is present.
                l.ensureLanguage(request);
            }
        }
    }

    public static class InstanceHolder {
        public static AppLaunchInfo instance = new AppLaunchInfo(null);
    }

}
