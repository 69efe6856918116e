package com.cyvolio.analytics.config;

/**
 * Builds the report settings; a value that is not set keeps its default in AnalyticsReportConfiguration.
 */
public class AnalyticsReportConfigurationBuilder {
    private final AnalyticsReportConfiguration configuration = new AnalyticsReportConfiguration();

    /** Milliseconds between two upload checks. */
    public AnalyticsReportConfigurationBuilder reportCheckInterval(long interval) {
        configuration.reportCheckInterval = interval;
        return this;
    }

    /** Events sent in one upload; this many queued events also start an upload at once. */
    public AnalyticsReportConfigurationBuilder batchUploadCount(int count) {
        configuration.batchUploadCount = count;
        return this;
    }

    /** Further tries of a failed upload before its events wait for the next check. */
    public AnalyticsReportConfigurationBuilder reportRetryCount(int count) {
        configuration.reportRetryCount = count;
        return this;
    }

    /** Milliseconds after which an event that was never uploaded is dropped. */
    public AnalyticsReportConfigurationBuilder deleteExpirationDayTime(long time) {
        configuration.deleteExpirationDayTime = time;
        return this;
    }

    public AnalyticsReportConfigurationBuilder uploadInWifiOnly(boolean wifiOnly) {
        configuration.uploadInWifiOnly = wifiOnly;
        return this;
    }

    public AnalyticsReportConfiguration build() {
        return configuration;
    }
}
