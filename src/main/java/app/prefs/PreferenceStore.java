/*
 * Wraps one private SharedPreferences file chosen by name. getInstance builds a new wrapper over
 * the default file on each call, and writes use apply, so they return before the value reaches
 * disk.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file. getInstance gives the app's default file.
 */
public class PreferenceStore {
    private static final String DEFAULT_NAME = "app_preferences";

    public final SharedPreferences preferences;

    public PreferenceStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context, DEFAULT_NAME);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply saves in the background; a read right after still sees the new value from memory.
        preferences.edit().putString(key, value).apply();
    }
}
