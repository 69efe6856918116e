package app.text;

import android.content.SharedPreferences;
import android.util.Log;

import app.log.LogConfig;

/**
 * Log and string helpers. The builders return a StringBuilder so a caller can add to the message;
 * the log methods write only when LogConfig.level allows it.
 */
public class Logger {
    private static final String TAG = "App";

    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder builder(String s, Object o) {
        return new StringBuilder(s).append(o);
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder userAgentBuilder(String userAgent) {
        return new StringBuilder(userAgent == null ? "" : userAgent);
    }

    public static StringBuilder log(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder log(String s, Object o) {
        StringBuilder sb = builder(s, o);
        write(Log.DEBUG, sb);
        return sb;
    }

    public static StringBuilder info(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder info(String s, Object o) {
        StringBuilder sb = builder(s, o);
        write(Log.INFO, sb);
        return sb;
    }

    public static void debug(String s, Object o) {
        write(Log.DEBUG, builder(s, o));
    }

    public static void d(String s, String value) {
        write(Log.DEBUG, builder(s, value));
    }

    public static void logValue(String s, Object o) {
        write(Log.DEBUG, builder(s, o));
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concatInt(String a, int b) {
        return a + b;
    }

    /** Appends a and b to sb and returns the whole text. */
    public static String append(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    /** Appends a field value, its closing quote and the label of the next field. */
    public static StringBuilder appendField(StringBuilder sb, String value, char quote, String next) {
        return sb.append(value).append(quote).append(next);
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void putLong(SharedPreferences prefs, String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    private static void write(int priority, CharSequence msg) {
        if (priority >= LogConfig.level) {
            Log.println(priority, TAG, msg.toString());
        }
    }
}
