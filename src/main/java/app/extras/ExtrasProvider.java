package app.extras;

import java.util.Map;

/**
 * App values that StatManager hands to requests and stats.
 */
public interface ExtrasProvider {
    String getPlaceholder();

    String getPlaceholderTwo();

    String getLanguage();

    String getChannel();

    String getDeviceId();

    long getInstallTime();

    boolean isEnabled();

    void fillHeaders(Map<String, String> headers);
}
