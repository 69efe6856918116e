/*
 * Defines integer codes for an ad's cache state and maps each code to a readable alias. The
 * annotation is kept only in source, so the codes work as plain int constants.
 */
package com.xl.oversea.ad.common.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

@Retention(RetentionPolicy.SOURCE)
public @interface AdCacheStatusEnum {
    int CACHE_STATUS_INIT = 99;
    int CACHE_STATUS_IN_CACHE = 98;
    int CACHE_STATUS_SUCCESS = 100;
    int CACHE_STATUS_FAILURE = 97;
     int CACHE_STATUS_INVALIDATE = 96;



    /**
     * Success is 100 and the other states count down from 99, so the codes are not in the order a
     * load moves through.
     */
    Map<Integer, String> adCacheStatusAliasMap = new HashMap<Integer, String>() {
        {
            put(CACHE_STATUS_INIT, "cache_status_init");
            put(CACHE_STATUS_IN_CACHE, "cache_status_in_cache");
            put(CACHE_STATUS_SUCCESS, "cache_status_success");
            put(CACHE_STATUS_FAILURE, "cache_status_failure");
            put(CACHE_STATUS_INVALIDATE, "cache_status_invalidate");
        }
    };



}
