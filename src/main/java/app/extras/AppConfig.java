package app.extras;

import app.config.holder.ExtraChannelInfo;
import app.config.provider.Providers;

import org.json.JSONObject;

/**
 * Switches and names of the network layer, read from the env section of the bundled config, with
 * defaults when a key is missing. The fields may be set at run time.
 */
public class AppConfig {

    private static final app.config.holder.AppConfig CONFIG = app.config.holder.AppConfig.loadInstance();

    /** Send X-XL-Auth and sign with the token's key. */
    public static boolean authEnabled = flag("XL_NET_AUTH_ENABLED", true);
    /** true: ts in seconds and "sig"; false: ts in milliseconds and "sign". */
    public static boolean signEnabled = flag("XL_NET_SIGN_ENABLED", true);
    public static boolean sdkEnabled = flag("XL_NET_SDK_ENABLED", true);
    public static boolean apiResolveEnabled = flag("XL_NET_API_RESOLVE_ENABLED", true);
    public static boolean failoverEnabled = flag("XL_NET_FAILOVER_ENABLED", true);
    public static boolean suffixEnabled = flag("XL_NET_SUFFIX_ENABLED", false);

    public static String pathSuffix = CONFIG.getString("XL_NET_PATH_SUFFIX", "");
    public static String resolveUrl = CONFIG.productApiResolveUrl;
    public static String storeName = CONFIG.getString("XL_NET_STORE_NAME", "xl_basic_net");
    public static String keyTag = CONFIG.getString("XL_NET_KEY_TAG", CONFIG.envName);
    public static String aesKey = CONFIG.getString("XL_NET_AES_KEY", "");
    public static String aesIv = CONFIG.getString("XL_NET_AES_IV", "");

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    private static boolean flag(String key, boolean defValue) {
        JSONObject env = CONFIG.getEnvJson();
        return env.optBoolean(key, defValue);
    }

    /**
     * The API base URL: the resolved host, else the configured one.
     */
    public static String getBaseUrl() {
        return ExtraChannelInfo.instance.getProductUrl();
    }

    public static Object getDeviceInfo() {
        return Providers.deviceInfo;
    }

    /**
     * Key of the object that holds the hosts in a resolve response.
     */
    public String responseDataKey() {
        return "data";
    }

    public String getApiFallbackHost() {
        return CONFIG.productApiUrl;
    }

    public String getKibanaFallbackHost() {
        return CONFIG.kibanaUrl;
    }
}
