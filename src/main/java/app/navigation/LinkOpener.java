package app.navigation;

/**
 * Marker for the classes that open links.
 */
public interface LinkOpener {
}
