package app.main.core;

// Marker type taken by the MainPagePrefs constructor.
public class PageLauncher {
}
