package app.settings;

import app.log.LogConfig;

/**
 * Runtime switches read by the app's log points. level, logLevel and DEBUG are one value under
 * three names: the log level of LogConfig.
 */
public class Settings {
    public static int level = LogConfig.level;
    public static int logLevel = level;
    public static int DEBUG = level;
    /** 1 in a debug build, else 0. */
    public static int isDebugMode = 0;
}
