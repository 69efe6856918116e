/*
 * Forwards stat events to Firebase Analytics. init creates the extras bundle that onHeaders fills.
 * onEvent copies each event's params into a new bundle through putParams, adds every collected
 * header on top, and logs the bundle under the event ID. onEvent and onHeaders are synchronized on
 * the tracker, so header writes and event reads of extras do not interleave.
 */
package app.firebase;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.context.ContextProvider;
import app.sink.StatComponent;
import app.sink.StatEvent;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FirebaseTracker extends StatComponent {

    /**
     * These keys are dropped by putParams only when an event carries 25 or more params; smaller
     * maps keep them.
     */
    public static Set<String> ignoredKeys = new HashSet<>();

    static {
        ignoredKeys.addAll(Arrays.asList("first_launch_time", "local_report_time", "sub_channel",
                "sharepage_from", "adult_content", "country_code", "phone_brand"));
    }

    public Bundle extras = null;

    public FirebaseTracker() {
    }

    @Override
    public void init(Context context) {
        initialized = true;
        //Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(ContextProvider.getDefaultContext());
        // Header values from onHeaders are collected here. Each init run starts a fresh bundle.
        extras = new Bundle();
    }

    @Override
    public synchronized void onEvent(StatEvent event) {
        ensureInitialized();

        if (event == null || TextUtils.isEmpty(event.eventId)) {
            return;
        }
        Bundle bundle = new Bundle();
        putParams(bundle, event.extras);
        // Headers are added after the params, so a header replaces an event param with the same
        // key: param channel=a with header channel=b is logged as b.
        bundle.putAll(extras);
        FirebaseAnalytics.getInstance(ContextProvider.getDefaultContext()).logEvent(event.eventId, bundle);
    }

    public final void putParams(Bundle bundle, Map<String, String> map) {
        if (map == null) {
            return;
        }
        Set<Map.Entry<String, String>> entries = map.entrySet();
        // Example: 30 entries, one with key country_code and one with an empty value, leave 28 in
        // the bundle; 24 entries all go in unfiltered.
        if (entries.size() < 25) {
            for (Map.Entry<String, String> entry : entries) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        } else {
            // With 25 or more params, skip the ignored keys and empty values
            for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!ignoredKeys.contains(key) && !TextUtils.isEmpty(value)) {
                    bundle.putString(key, value);
                }
            }
        }
    }

    @Override
    public synchronized void onHeaders(HashMap<String, String> headers) {
        ensureInitialized();
        // extras is created in init. Headers stay until the next init and apply to every later
        // event.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                extras.putString(entry.getKey(), entry.getValue());
            }
        }
    }
}
