package app.sink;

import java.util.Map;

/**
 * Registered listeners are cast to LanguageStatsHook.
 */
public interface StatListener {
    void uploadParams(Map<String, Object> params);

    void flush();

    void ensureLanguage(StatEvent event);
}
