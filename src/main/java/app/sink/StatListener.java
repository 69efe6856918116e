package app.sink;

/**
 * Marker interface; registered listeners are cast to LanguageStatsHook.
 */
public interface StatListener {
}
