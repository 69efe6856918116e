/*
 * Creates one shared DeviceInfo and one shared BuglyInfo. It exposes SDK key lookups as static
 * methods that delegate to the BuglyInfo instance.
 */
package app.config.provider;

import app.config.holder.BuglyInfo;
import app.config.holder.DeviceInfo;

public class Providers {
    public static DeviceInfo deviceInfo = new DeviceInfo();
    public static BuglyInfo buglyInfo = new BuglyInfo();

    /**
     * Keys of the stat SDKs, taken from buglyInfo.
     */
    public static class ConfigKeys {
        /**
         * Each call goes through BuglyInfo, so any value that comes from the config is read from
         * whatever AppConfig is cached at call time.
         */
        public static int getSdkId() {
            return buglyInfo.getAccountAppId();
        }

        public static String getAppKey() {
            return buglyInfo.getHubbleAppId();
        }

        public static String getChannel() {
            return buglyInfo.getSdkChannel();
        }

        public static String getProduct() {
            return buglyInfo.getSdkProduct();
        }

        public static String getRegion() {
            return buglyInfo.getRegionCode();
        }

        public static String getDevKey() {
            return buglyInfo.getSdkKey();
        }

        public static String getAnalyticsKey() {
            return buglyInfo.getSdkToken();
        }
    }
}
