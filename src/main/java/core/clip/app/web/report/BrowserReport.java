package core.clip.app.web.report;

/**
 * Stat event of the in-app browser's pages.
 */
public class BrowserReport {
    public static final String eventId = "manigames_browser";
}
