package app.common.core.config.runtime;

/**
 * Run mode of the app: 0 is a normal run.
 */
public class RuntimeFlags {
    public static int mode = 0;
}
