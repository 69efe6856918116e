// Stand-in for Firebase Analytics, written for this build: events are kept in memory, not sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    /** Hook: every logged event, oldest first, as (name, params); runs and tests read or clear it. */
    public static final List<Pair<String, Bundle>> EVENTS = new CopyOnWriteArrayList<>();

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        EVENTS.add(Pair.create(name, params == null ? null : new Bundle(params)));
    }
}
