/*
 * Application that installs MultiDex before anything else loads. In onCreate it publishes itself
 * as the app context to several static holders, registers one shared ActivityTracker for activity
 * lifecycle events, and runs AppInitializer last.
 */
package com.brinelin.clipstatusvideo.app;

import android.support.multidex.MultiDex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;

import app.context.ContextProvider;
import app.startup.ActivityTracker;
import app.startup.AppInfoProvider;
import app.startup.AppInitializer;

public class StatusApplication extends Application {

    /**
     * Created at class load, but it only follows activities after onCreate registers it; before
     * that, getCurrentActivity has nothing to report.
     */
    @Keep
    public static ActivityTracker sAppLifecycleCallbacks = new ActivityTracker();

    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static Activity getCurrentActivity() {
        return sAppLifecycleCallbacks.getCurrentActivity();
    }

    @Override
    public void attachBaseContext(Context base) {
        // MultiDex is installed right after super, in attachBaseContext, so classes in secondary
        // dex files can load before onCreate.
        super.attachBaseContext(base);
        // MultiDex
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stays null until onCreate runs, so getAppContext returns null before that.
        appContext = this;
        ContextProvider.Holder.INSTANCE.setApp(this);
        AppInfoProvider.setApplication(this);
        registerActivityLifecycleCallbacks(sAppLifecycleCallbacks);
        // Runs after the context holders are set and lifecycle callbacks are registered.
        AppInitializer.getInstance().init(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

}
