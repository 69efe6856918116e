/*
 * Lifecycle callbacks that keep weak references to live activities, keyed by hashCode, and
 * remember the last resumed one. Resume and stop events go to the shared ForegroundTracker, which
 * decides when the app as a whole enters foreground or background.
 */
package app.startup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;


import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "c";

    /**
     * Static and weak, so it is shared by every tracker instance. It is not cleared on pause or
     * stop, and it yields null once the activity is collected.
     */
    public static WeakReference<Activity> currentActivity;

    @SuppressLint("UseSparseArrays")
    public static HashMap<Integer, WeakReference<Activity>> activityRefs =
            new HashMap<Integer, WeakReference<Activity>>();

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        WeakReference<Activity> ref = new WeakReference<Activity>(activity);
        // Two activities with equal hash codes share one slot, and the later one overwrites the
        // earlier.
        activityRefs.put(activity.hashCode(), ref);
    }

    @Override public void onActivityDestroyed(Activity activity) {
        activityRefs.remove(activity.hashCode());
    }

    @Override public void onActivityPaused(Activity activity) {
    }

    @Override public void onActivityResumed(Activity activity) {
        foregroundTracker.updateState(activity, ForegroundTracker.ACTIVITY_TYPE_FOREGROUND);
        currentActivity = new WeakReference<Activity>(activity);
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public ForegroundTracker foregroundTracker = ForegroundTracker.getInstance();

    @Override public void onActivityStarted(Activity activity) {
    }

    @Override public void onActivityStopped(Activity activity) {
        foregroundTracker.updateState(activity, ForegroundTracker.ACTIVITY_TYPE_BACKGROUND);
    }
}
