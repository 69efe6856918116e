/*
 * Abstract settings that a subclass supplies: account, Hubble and SDK identity values, the product
 * API, resolve and Kibana URLs, and switches for debug, crash reports, upload and sync. Only
 * getStatTag has a body.
 */
package app.config.provider;

import app.config.device.AppConstants;

/**
 * Account, Hubble, API and SDK settings of the app.
 */
public abstract class BuglyProvider {
    public abstract int getAccountAppId();

    public abstract String getAccountAppKey();

    public abstract String getPlatform();

    public abstract String getBuglyAppId();

    public abstract String getHubbleAppId();

    public abstract String getHubbleDomain();

    public abstract String getHubbleSecretKey();

    public abstract String getProductApiUrl();

    public abstract String getKibanaUrl();

    public abstract String getRegionCode();

    public abstract String getAppCoreId();

    public abstract String getProductResolveUrl();

    public abstract String getSdkName();

    public abstract String getSdkBuild();

    public abstract String getSdkKey();

    public abstract String getSdkToken();

    public abstract String getSdkProduct();

    public abstract String getSdkChannel();

    public abstract boolean isDebugMode();

    public abstract boolean isCrashReportEnabled();

    public abstract boolean isUploadEnabled();

    public abstract boolean isSyncEnabled();

    /**
     * Environment tag of the stats; "alpha" would mark a test build.
     */
    public String getStatTag() {
        // Gives the AppConstants build type, "release", so every subclass reports this tag unless
        // it overrides the method.
        return AppConstants.buildType;
    }
}
