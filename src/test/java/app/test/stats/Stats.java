package app.test.stats;

import android.os.Bundle;
import android.util.Pair;

import app.sink.StatHubHolder;
import app.startup.AppInitializer;
import app.testing.Loop;

import com.google.firebase.analytics.FirebaseAnalytics;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** What the stats tests share: a fresh start of the stat pipeline and finding one event by its attribute1. */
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

    /** Waits for the Kibana event with this name and attribute1; the test fails after 10 s. */
    static JSONObject kibana(LocalServer server, String name, String attribute1) {
        JSONObject[] found = new JSONObject[1];
        Loop.until("kibana " + name + "/" + attribute1, () -> {
            for (JSONObject ev : server.kibanaEvents(name)) {
                JSONArray attributes = ev.optJSONArray("attributes");
                if (attributes != null && attribute1.equals(attributes.optString(0))) {
                    found[0] = ev;
                    return true;
                }
            }
            return false;
        });
        return found[0];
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
