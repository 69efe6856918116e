package app.extras;

import java.util.Map;

/**
 * App values that StatManager hands to requests and stats.
 */
public interface ExtrasProvider {
    String getPlaceholder();

    String getPlaceholderTwo();

    String getUserId();

    String getCountry();

    String getFirstLaunchDate();

    long getInstallTime();

    boolean isAdultContentEnabled();

    void fillHeaders(Map<String, String> headers);
}
