/*
 * Default timing values in milliseconds for launch ad playback and ad loading.
 */
package com.xl.oversea.ad.common.constant;

public interface AdConstant {
    int LAUNCH_AD_DEFAULT_PLAY_SKIP_DURATION = 3000;
    int LAUNCH_AD_DEFAULT_PLAY_DURATION = 5 * 1000;
    int LAUNCH_AD_DEFAULT_PLAY_END_AUTO_SKIP = 2000;
    long DEFAULT_LOAD_AD_TIMEOUT = 8000L;
    long DEFAULT_LOAD_AD_DELAY = 2000L;
    /**
     * 1000 × 60 × 60 = 3,600,000 ms, one hour; the debug value is five minutes.
     */
    long DEFAULT_MTG_AD_TIMEOUT = 1000L* 60L * 60L;
    long DEFAULT_MTG_AD_TIMEOUT_DEBUG = 1000L* 60L * 5L;

}
