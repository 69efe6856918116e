package app.log;

import android.util.Log;

/**
 * Log level of the app, as an android.util.Log priority. Messages below it are not written.
 */
public class LogConfig {
    public static int level = Log.WARN;
}
