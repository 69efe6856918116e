package app.main.core;

// Marker type taken by the AppState constructor.
public class LaunchArgs {
}
