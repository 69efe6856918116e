package com.cyvolio.analytics.config;

import java.util.HashMap;

/**
 * Report settings of the analytics SDK, made by AnalyticsReportConfigurationBuilder. The statics
 * are process-wide: the region, the debug switch and the headers sent with every upload.
 */
public class AnalyticsReportConfiguration {
    public static String region;
    public static boolean debug;
    public static HashMap<String, String> headers = new HashMap<>();

    public long reportCheckInterval = 60 * 1000L;
    public int batchUploadCount = 5;
    public int reportRetryCount = 3;
    public long deleteExpirationDayTime = 15 * 24 * 60 * 60 * 1000L;
    public boolean uploadInWifiOnly;
}
