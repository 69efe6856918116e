/*
 * Supplies a BuglyProvider with account, Hubble, API and SDK identity values. Values that come
 * from the config are read through AppConfig.loadInstance on every call, and the rest come from
 * AppConstants fields or fixed literals. Nothing is cached here, so the first getter that touches
 * the config triggers its one-time load.
 */
package app.config.holder;

import android.text.TextUtils;

import app.config.device.AppConstants;
import app.config.provider.BuglyProvider;

public class BuglyInfo extends BuglyProvider {
    @Override
    public int getAccountAppId() {
        return AppConfig.loadInstance().accountAppId;
    }

    @Override
    public String getAccountAppKey() {
        return AppConfig.loadInstance().accountAppKey;
    }

    @Override
    public String getPlatform() {
        return AppConstants.encodedTokenTwo;
    }

    @Override
    public String getBuglyAppId() {
        // BUGLY_APP_ID has no AppConfig field, so it is looked up in the selected section on each
        // call; both branches yield an empty string when it is missing.
        String appId = AppConfig.loadInstance().getString("BUGLY_APP_ID", "");
        if (!TextUtils.isEmpty(appId)) {
            return appId;
        }
        return "";
    }

    @Override
    public String getHubbleAppId() {
        return AppConfig.loadInstance().hubbleAppId;
    }

    @Override
    public String getHubbleDomain() {
        return AppConfig.loadInstance().hubbleDomain;
    }

    @Override
    public String getHubbleSecretKey() {
        return AppConfig.loadInstance().hubbleSecretKey;
    }

    @Override
    public String getProductApiUrl() {
        return AppConfig.loadInstance().productApiUrl;
    }

    @Override
    public String getKibanaUrl() {
        return AppConfig.loadInstance().kibanaUrl;
    }

    @Override
    public String getRegionCode() {
        return AppConfig.loadInstance().getRegionCode();
    }

    @Override
    public String getAppCoreId() {
        return AppConfig.loadInstance().appCoreId;
    }

    @Override
    public String getProductResolveUrl() {
        return AppConfig.loadInstance().productApiResolveUrl;
    }


    @Override
    public String getSdkName() {
        return AppConstants.buildType;
    }

    @Override
    public String getSdkBuild() {
        return AppConstants.version;
    }

    @Override
    public String getSdkKey() {
        return AppConstants.encodedTokenOne;
    }

    @Override
    public String getSdkToken() {
        return AppConstants.encodedKeyOne;
    }

    @Override
    public String getSdkProduct() {
        return AppConstants.encodedKeyTwo;
    }

    @Override
    public String getSdkChannel() {
        return AppConstants.appName;
    }

    /**
     * Debug mode, crash reporting and sync are fixed off and upload is fixed on; none of these
     * four flags reads the config.
     */
    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean isCrashReportEnabled() {
        return false;
    }

    @Override
    public boolean isUploadEnabled() {
        return true;
    }

    @Override
    public boolean isSyncEnabled() {
        return false;
    }
}
