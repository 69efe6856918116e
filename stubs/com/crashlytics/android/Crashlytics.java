// Stand-in for Crashlytics, written for this build: nothing is reported; keys and exceptions are
// kept in memory for runs and tests.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Crashlytics extends Kit {
    /** Hook: the custom keys set so far. */
    public static final Map<String, String> KEYS = new ConcurrentHashMap<>();
    /** Hook: the exceptions logged so far, oldest first. */
    public static final List<Throwable> EXCEPTIONS = new CopyOnWriteArrayList<>();

    public static void setString(String key, String value) {
        if (key != null) {
            KEYS.put(key, value == null ? "" : value);
        }
    }

    public static void logException(Throwable throwable) {
        if (throwable != null) {
            EXCEPTIONS.add(throwable);
        }
    }
}
