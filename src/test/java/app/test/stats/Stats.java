package app.test.stats;

import android.os.Bundle;
import android.util.Pair;

import app.sink.StatHubHolder;
import app.startup.AppInitializer;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.RuntimeEnvironment;

/** What the stats tests share: a fresh start of the stat pipeline and finding one Firebase event by its attribute1. */
final class Stats {
    private Stats() {
    }

    /**
     * Robolectric keeps the stat hub (a singleton) started since an earlier test; this puts it back
     * as a new process has it and starts it as the app's start does.
     */
    static void restart() {
        StatHubHolder.hub.initialized = false;
        StatHubHolder.hub.module.components.clear();
        StatHubHolder.hub.module.listeners.clear();
        AppInitializer.getInstance().initSdks(RuntimeEnvironment.getApplication());
    }

    /** The Firebase stand-in's event with this name and attribute1, or null. */
    static Bundle firebase(String name, String attribute1) {
        for (Pair<String, Bundle> ev : FirebaseAnalytics.EVENTS) {
            if (name.equals(ev.first) && ev.second != null && attribute1.equals(ev.second.getString("attribute1"))) {
                return ev.second;
            }
        }
        return null;
    }
}
