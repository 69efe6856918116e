package app.config;

/**
 * Marker interface for config sources.
 *
 */
public interface ConfigSource<T> {

}
