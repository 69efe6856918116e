/*
 * Defines string reasons for a failed ad load or show and maps each reason to a negative numeric
 * error code. The strings are the keys, so a caller that holds a reason can look up its code
 * through errorMap.
 */
package com.xl.oversea.ad.common.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

@Retention(RetentionPolicy.SOURCE)
public @interface AdErrorEnum {
    String ERROR_UNKNOWN = "unknown_reason_cause";//未知
    String ERROR_TIMEOUT = "timeout_cause_no_fill";//超时未填充
    String ERROR_MTG_INIT_FAILURE = "mtg_init_failure_cause";//MTG 初始化失败
    String ERROR_FB_CLOUD_SWITCH_OFF = "fb_cloud_switch_off_cause";//FB 渠道云控未开启
    String ERROR_MTG_CAMPAIGN_EMPTY = "mtg_campaign_empty_cause";//MTG campaign 为空
    String ERROR_UNIT_ID_EMPTY = "unit_id_empty_cause";//广告unit Id为空
    String ERROR_INMOBI_CLOUD_SWITCH_OFF = "inmobi_cloud_switch_off_cause";//inmobi 渠道云控未开启
    String ERROR_MTG_CLOUD_SWITCH_OFF = "mtg_cloud_switch_off_cause";
    String ERROR_MTG_SHOW_FAILURE = "error_mtg_show_failure";//MTG Show 失败
    String ERROR_MTG_LOAD_FAILURE = "error_mtg_load_failure";//MTG Load 失败

    String ERROR_FB_AD_NOT_LOADED = "error_fb_ad_not_loaded";
    String ERROR_FB_AD_INVALIDATE = "error_fb_ad_invalidate";
    String ERROR_FB_AD_INSTANCE_EMPTY = "error_fb_ad_instance_empty";
    String ERROR_FB_AD_SDK_INIT_FAILURE = "error_fb_ad_sdk_init_failure";


//无填充
    String ERROR_NO_AD_RESPONSE_IS_NOT_SUCCESS = "error_no_ad_response_is_not_success";
    /**
     * Both no-fill reasons use the error_ prefix, like the FB and ADTiming reasons, while the
     * earlier reasons end in _cause.
     */
    String ERROR_NO_AD_RESPONSE_IS_NOT_HAS_ADVERT = "error_no_ad_response_is_not_has_advert";

    // ADTiming错误
    String ERROR_ADTIMING_NOT_READY = "error_adtiming_not_ready";
    String ERROR_ADTIMING_LOAD_FAILURE = "error_adtiming_load_failure";
    String ERROR_ADTIMING_SHOW_FAILURE = "error_adtiming_show_failure";
    String ERROR_ADTIMING_AD_SDK_INIT_FAILURE = "error_adtiming_ad_sdk_init_failure";

    /**
     * All twenty reasons have an entry. The codes run from -2020001 to -2020019 with none
     * repeated, and the unknown reason gets -2020999. They are not assigned in declaration order:
     * the MTG cloud switch is -2020009, after MTG show and load at -2020007 and -2020008. A string
     * that is not listed gets null from get, not the unknown code.
     */
    Map<String, Integer> errorMap = new HashMap<String, Integer>() {
        {
            put(ERROR_UNKNOWN, -2020999);
            put(ERROR_MTG_INIT_FAILURE, -2020002);
            put(ERROR_MTG_CLOUD_SWITCH_OFF, -2020009);
            put(ERROR_MTG_CAMPAIGN_EMPTY, -2020004);
            put(ERROR_UNIT_ID_EMPTY, -2020005);
            put(ERROR_FB_CLOUD_SWITCH_OFF, -2020003);
            put(ERROR_INMOBI_CLOUD_SWITCH_OFF, -2020006);
            put(ERROR_TIMEOUT, -2020001);
            put(ERROR_MTG_SHOW_FAILURE, -2020007);
            put(ERROR_MTG_LOAD_FAILURE, -2020008);
            put(ERROR_FB_AD_NOT_LOADED, -2020010);
            put(ERROR_FB_AD_INVALIDATE, -2020011);
            put(ERROR_FB_AD_INSTANCE_EMPTY, -2020012);
            put(ERROR_FB_AD_SDK_INIT_FAILURE, -2020013);
            put(ERROR_NO_AD_RESPONSE_IS_NOT_SUCCESS, -2020014);
            put(ERROR_NO_AD_RESPONSE_IS_NOT_HAS_ADVERT, -2020015);
            put(ERROR_ADTIMING_NOT_READY, -2020016);
            put(ERROR_ADTIMING_LOAD_FAILURE, -2020017);
            put(ERROR_ADTIMING_SHOW_FAILURE, -2020018);
            put(ERROR_ADTIMING_AD_SDK_INIT_FAILURE, -2020019);
        }
    };
}
