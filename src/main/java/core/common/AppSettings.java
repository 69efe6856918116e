package core.common;

/**
 * Product id sent with the app's web requests.
 */
public class AppSettings {
    public static String productId = "";
}
