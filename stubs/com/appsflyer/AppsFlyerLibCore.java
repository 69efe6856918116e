// Stand-in for the AppsFlyer SDK, written for this build: no network, attribution set by runs/tests.
// startTracking posts the conversion data a run or a test set with setConversionData to the
// listener given to init (later, on the main looper, never inside init); with none set nothing
// is delivered.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLibCore {
    public static final AppsFlyerLibCore instance = new AppsFlyerLibCore();

    private static volatile Map<String, Object> conversionData;

    /** What the app passed in; runs and tests read these. */
    public volatile String devKey;
    public volatile String[] preinstallAttribution;
    public volatile boolean tracking;

    private volatile AppsFlyerConversionListener listener;

    /** Hook: the conversion data startTracking delivers (null: none). */
    public static void setConversionData(Map<String, Object> data) {
        conversionData = data;
    }

    /** One id per install, kept in the app's preferences. */
    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer_stub", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getLeastSignificantBits());
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void setPreinstallAttribution(String mediaSource, String campaign, String siteId) {
        preinstallAttribution = new String[]{mediaSource, campaign, siteId};
    }

    public AppsFlyerLibCore init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        return this;
    }

    public void startTracking(Application application) {
        tracking = true;
        final Map<String, Object> data = conversionData;
        final AppsFlyerConversionListener target = listener;
        if (data != null && target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onConversionDataSuccess(new HashMap<>(data)));
        }
    }
}
