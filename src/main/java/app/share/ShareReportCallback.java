/*
 * Receives a share report result, or null when no result is available.
 */
package app.share;

public interface ShareReportCallback {
    void onReportResult(ShareReportResponse resp);
}
