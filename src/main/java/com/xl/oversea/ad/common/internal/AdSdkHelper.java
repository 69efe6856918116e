/*
 * Holds global ad SDK settings as public static fields with getters and setters: debug and report
 * flags, launch mode, timing values, the report event name, the page-view mode, and whether to
 * cache again after an ad is consumed. The timing values start from AdConstant defaults.
 */
package com.xl.oversea.ad.common.internal;

import com.xl.oversea.ad.common.constant.AdConstant;
import com.xl.oversea.ad.common.constant.AdPvModeEnum;

public class AdSdkHelper {

    public static boolean isDebugOn = false;

    public static boolean isNeedReport = true;

    /**
     * Stays -1 until setLaunchMode is called.
     */
    public static int launchMode = -1;

    /**
     * Starts at 2000 ms, and loadAdTimeout starts at 8000 ms.
     */
    public static long loadAdDelay = AdConstant.DEFAULT_LOAD_AD_DELAY;

    public static long loadAdTimeout = AdConstant.DEFAULT_LOAD_AD_TIMEOUT;

    /**
     * Starts at one hour. Switching to the five-minute debug value needs setMtgAdTimeout, since
     * setDebugOn does not change it.
     */
    public static long mtgAdTimeout = AdConstant.DEFAULT_MTG_AD_TIMEOUT;

    /**
     * Null until setReportEventName is called.
     */
    public static String reportEventName;

    public static String adPvMode = AdPvModeEnum.CONFIG_MODE;

    public static boolean isNeedCacheAfterConsume = true;

    /**
     * Any string is accepted, not only the two AdPvModeEnum values.
     */
    public static void setAdPvMode(String adPvMode) {
        AdSdkHelper.adPvMode = adPvMode;
    }

    public static String getAdPvMode() {
        return adPvMode;
    }

    public static void setReportEventName(String reportEventName) {
        AdSdkHelper.reportEventName = reportEventName;
    }

    public static String getReportEventName() {
        return reportEventName;
    }


    public static void setIsNeedCacheAfterConsume(boolean isNeedCacheAfterConsume) {
        AdSdkHelper.isNeedCacheAfterConsume = isNeedCacheAfterConsume;
    }

    public static boolean isIsNeedCacheAfterConsume() {
        return isNeedCacheAfterConsume;
    }

    public static void setMtgAdTimeout(long mtgAdTimeout) {
        AdSdkHelper.mtgAdTimeout = mtgAdTimeout;
    }

    public static long getMtgAdTimeout() {
        return mtgAdTimeout;
    }

    public static boolean isIsDebugOn() {
        return isDebugOn;
    }

    public static void setIsNeedReport(boolean isNeedReport) {
        AdSdkHelper.isNeedReport = isNeedReport;
    }

    public static boolean isIsNeedReport() {
        return isNeedReport;
    }

    public static void setLoadAdTimeout(long loadAdTimeout) {
        AdSdkHelper.loadAdTimeout = loadAdTimeout;
    }

    public static long getLoadAdTimeout() {
        return loadAdTimeout;
    }

    /**
     * Only sets the flag; the timeouts and other settings stay as they are.
     */
    public static void setDebugOn(boolean isDebugOn) {
        AdSdkHelper.isDebugOn = isDebugOn;
    }

    public static int getLaunchMode() {
        return launchMode;
    }

    public static void setLaunchMode(int mode) {
        launchMode = mode;
    }

    public static long getLoadAdDelay() {
        return loadAdDelay;
    }

    public static void setLoadAdDelay(long loadAdDelay) {
        AdSdkHelper.loadAdDelay = loadAdDelay;
    }
}
