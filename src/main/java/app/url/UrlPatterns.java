package app.url;

// Marker type created by UrlUtils' static initializer.
public class UrlPatterns {
}
