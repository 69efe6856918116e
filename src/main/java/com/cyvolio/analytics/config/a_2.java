package com.cyvolio.analytics.config;

import java.util.HashMap;

/**
 * Report settings of the analytics SDK, made by AnalyticsReportConfigurationBuilder. The statics
 * are process-wide: i is the region, a the debug switch and h the headers sent with every upload.
 */
public class a_2 {
    public static String i;
    public static boolean a;
    public static HashMap<String, String> h = new HashMap<>();

    public long reportCheckInterval = 60 * 1000L;
    public int batchUploadCount = 5;
    public int reportRetryCount = 3;
    public long deleteExpirationDayTime = 15 * 24 * 60 * 60 * 1000L;
    public boolean uploadInWifiOnly;
}
