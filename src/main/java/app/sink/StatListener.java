package app.sink;

import java.util.Map;

/**
 * Told of the headers, events and start of the stat hub it is registered with.
 */
public interface StatListener {
    void uploadParams(Map<String, Object> params);

    void flush();

    void ensureLanguage(StatEvent event);
}
