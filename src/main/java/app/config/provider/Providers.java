package app.config.provider;

import app.config.holder.BuglyInfo;
import app.config.holder.DeviceInfo;

/**
 * Static shared instances of the device and BuglyInfo providers.
 */
public class Providers {
    public static DeviceInfo deviceInfo = new DeviceInfo();
    public static BuglyInfo buglyInfo = new BuglyInfo();
}
