package app.config.device;

import app.config.holder.ExtraChannelInfo;

/**
 * Build constants of the app, and product API URLs built from a path.
 */
public class AppConstants {
    public static final String appName = "ManiGames";
    public static final String buildType = "release";
    public static final String version = "1.0";

    // Placeholders: the real values are kept out of the source.
    public static final String encodedTokenOne = "token-one-placeholder";
    public static final String encodedTokenTwo = "token-two-placeholder";
    public static final String encodedKeyOne = "key-one-placeholder";
    public static final String encodedKeyTwo = "key-two-placeholder";

    /**
     * The product API base (resolved host, else the configured one) followed by path.
     */
    public static String productUrl(String path) {
        return ExtraChannelInfo.instance.getProductUrl() + path;
    }
}
