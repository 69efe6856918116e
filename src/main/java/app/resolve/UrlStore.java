package app.resolve;

/**
 * Base for stores of saved URL overrides.
 */
public abstract class UrlStore {

    /**
     * Saves a URL override.
     * @param key the host key, before the store adds its prefix
     * @param value the URL value
     */
    public abstract void put(String key, String value);
}
