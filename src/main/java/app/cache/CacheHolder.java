/*
 * Holds one static concurrent map from string keys to page strings, shared across the whole
 * process.
 */
package app.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class CacheHolder {

    public static Map<String, String> pages = new ConcurrentHashMap<>(0x10);
}
