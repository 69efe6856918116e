/*
 * Loads one JSON configuration resource, which may be Base64-wrapped. It picks the section named
 * by the module tag and copies its values into final fields when the object is built. loadInstance
 * builds the object on its first call and stores it in the static ModuleInfo.config, so later
 * calls return that object without reading the resource again. Every string lookup goes through
 * getEnvJson, which finds and caches the section lazily. A missing key falls back to the default
 * the caller gives.
 */
package app.config.holder;

import android.text.TextUtils;
import android.util.Base64;

import common.util.CryptoUtils;

import app.config.provider.IdProvider;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONObject;

public class AppConfig implements IdProvider {

    public final String productApiUrl;
    public final String productApiResolveUrl;
    public final String productApiHost;
    public final String appCoreId;
    public final int accountAppId;
    public final String accountAppKey;
    public final String hubbleAppId;
    public final String hubbleSecretKey;
    public final String hubbleDomain;
    public final String kibanaUrl;
    /**
     * rootJson holds the whole parsed document; envJson caches the selected section and stays null
     * until getEnvJson first runs.
     */
    public JSONObject rootJson;
    public JSONObject envJson;
    public String envName;

    public AppConfig(JSONObject root, String envName) {
        this.envName = envName;
        if (root != null) {
            this.rootJson = root;
            this.envJson = null;
        }

        productApiResolveUrl = getString("XL_PRODUCT_API_RESOLVE_URL", "");
        appCoreId = getString("XL_APP_CORE_ID", "");
        // This key is read directly rather than through getString because the value is an int; a
        // missing or non-numeric key gives 0.
        accountAppId = getEnvJson().optInt("XL_ACCOUNT_APP_ID", 0);
        accountAppKey = getString("XL_ACCOUNT_APP_KEY", "");

        hubbleAppId = getString("HUBBLE_APP_ID", "");
        hubbleSecretKey = getString("HUBBLE_SECRET_KEY", "");
        hubbleDomain = getString("HUBBLE_DOMAIN", "");

        productApiHost = getString("XL_PRODUCT_API_HOST", "");
        // The scheme is https unless the config names another (a plain-http local server).
        productApiUrl = new StringBuilder(getString("XL_PRODUCT_API_SCHEME", "https")).append("://").append(productApiHost).toString();
        kibanaUrl = getString("XL_PRODUCT_API_KIBANA_URL", "");
    }

    /**
     * On the first call the bundled resource is read; readAssetText is the fallback only when that
     * read throws, while a null builder result just leaves configData null.
     */
    public static AppConfig loadInstance() {
        if (null == ModuleInfo.config) {
            String configName = ModuleInfo.Holder.instance.getTag();
            String configData = null;
            try {
                InputStream is = AppConfig.class.getClassLoader().getResourceAsStream("com/xl/basic/appcustom/xlapp_core_info.json");
                StringBuilder sb = new StringBuilder();
                sb = CryptoUtils.readStream(is, "UTF-8", sb, true);
                if (sb != null) {
                    configData = sb.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                configData = CryptoUtils.readAssetText("com/xl/basic/appcustom/xlapp_core_info.json");
            }
            // Content that is not plain JSON is treated as Base64
            if (!TextUtils.isEmpty(configData) && !configData.contains("{")) {
                try {
                    // A decode failure blanks the data, which then fails the JSON parse below and
                    // yields a config made entirely of defaults.
                    byte[] decodeBytes = android.util.Base64.decode(configData.getBytes("US-ASCII"), Base64.DEFAULT);
                    configData = new String(decodeBytes, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                    configData = "";
                }
            }
            JSONObject jsonRoot = null;
            try {
                // Null, empty or malformed text makes this constructor throw; the error is
                // swallowed and a null root is passed on.
                jsonRoot = new JSONObject(configData);
            } catch (Throwable t) {
            }
            ModuleInfo.config = new AppConfig(jsonRoot, configName);
        }
        return ModuleInfo.config;
    }

    public String getString(String keyName, String defVal) {
        // A key absent from the selected section returns defVal.
        return getEnvJson().optString(keyName, defVal);
    }

    public String getLocaleCountry() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getRegionCode() {
        // The region is fixed and does not depend on the device locale, unlike getLocaleCountry.
        return "in";
    }

    // Section of the root config selected by envName, created empty if missing
    public JSONObject getEnvJson() {
        if (this.envJson == null) {
            if (rootJson != null) {
                // optJSONObject gives null when envName is absent or maps to a non-object; the
                // fallback below then caches an empty object, so the lookup is done only once.
                this.envJson = rootJson.optJSONObject(this.envName);
            }
            if (this.envJson == null) {
                this.envJson = new JSONObject();
            }
        }
        return this.envJson;
    }


}
