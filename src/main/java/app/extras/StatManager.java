/*
 * A singleton header filter that copies headers from an optional ExtrasProvider into each request
 * and passes on that provider's user id and adult-content switch. The provider is read from
 * Config.INSTANCE on every call.
 */
package app.extras;

import app.net.Delivery;

import java.util.Map;

/**
 * Adds the extras provider's headers to every request and answers its values.
 */
public class StatManager extends Delivery.HeaderFilter {

    public static StatManager getInstance() {
        return Holder.INSTANCE;
    }

    public String getUserId() {
        ExtrasProvider provider = Config.INSTANCE.extrasProvider;
        // Null when no provider is installed.
        return provider == null ? null : provider.getUserId();
    }

    public boolean isAdultContentEnabled() {
        ExtrasProvider provider = Config.INSTANCE.extrasProvider;
        // False when there is no provider.
        return provider != null && provider.isAdultContentEnabled();
    }

    @Override
    public Map<String, String> filter(Map<String, String> headers) {
        ExtrasProvider provider = Config.INSTANCE.extrasProvider;
        if (provider != null) {
            // The same map is returned, so whatever fillHeaders writes into it goes with the
            // request. Without a provider the headers pass through unchanged.
            provider.fillHeaders(headers);
        }
        return headers;
    }

    public static class Holder {
        public static final StatManager INSTANCE = new StatManager();
    }

    /**
     * The provider is set once at start-up.
     */
    public static class Config {
        public static final Config INSTANCE = new Config();

        public ExtrasProvider extrasProvider;
    }
}
