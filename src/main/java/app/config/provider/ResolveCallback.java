package app.config.provider;

/**
 * Marker for the classes that give the product API hosts.
 */
public interface ResolveCallback {
}
