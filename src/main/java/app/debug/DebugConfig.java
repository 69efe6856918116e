package app.debug;

import app.log.LogConfig;

public class DebugConfig {
    public static int logLevel = LogConfig.level;
}
