/*
 * Builds ad type keys from a channel code and an original type code, and maps each key to a
 * readable name. The map is filled when the interface is first initialized, so the AdEnumUtilKt
 * calls run at that point.
 */
package com.xl.oversea.ad.common.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

@Retention(RetentionPolicy.SOURCE)
public @interface AdTypeEnum {

    /**
     * Each key is the channel code, an underscore, then the original type code. For example, MTG
     * "002" plus reward "04" gives "002_04".
     */
    String MTG_REWARD = "002_04";
    String MTG_INTERSTITIAL = "002_03";
    String FB_INTERSTITIAL = "011_03";
    String FB_NATIVE = "011_01";
    String MTG_NATIVE = "002_01";
    String ADTIMING_REWARD = "004_04";
    String ADTIMING_INTERSTITIAL = "004_03";

    /**
     * Each value joins the result of getAdChannelAlias for the channel and getAdOriginalTypeDesc
     * for the original type with an underscore. Only the seven channel and type pairs listed here
     * have entries.
     */
    Map<String, String> adTypeMap = new HashMap<String, String>() {
        {
            put(MTG_REWARD, AdEnumUtilKt.getAdChannelAlias(AdChannelEnum.MTG) + "_" + AdEnumUtilKt.getAdOriginalTypeDesc(AdOriginalType.REWARD));
            put(MTG_INTERSTITIAL, AdEnumUtilKt.getAdChannelAlias(AdChannelEnum.MTG) + "_" + AdEnumUtilKt.getAdOriginalTypeDesc(AdOriginalType.INTERSTITIAL));
            put(FB_INTERSTITIAL, AdEnumUtilKt.getAdChannelAlias(AdChannelEnum.FACEBOOK) + "_" + AdEnumUtilKt.getAdOriginalTypeDesc(AdOriginalType.INTERSTITIAL));
            put(FB_NATIVE, AdEnumUtilKt.getAdChannelAlias(AdChannelEnum.FACEBOOK) + "_" + AdEnumUtilKt.getAdOriginalTypeDesc(AdOriginalType.NATIVE));
            put(MTG_NATIVE, AdEnumUtilKt.getAdChannelAlias(AdChannelEnum.MTG) + "_" + AdEnumUtilKt.getAdOriginalTypeDesc(AdOriginalType.NATIVE));
            put(ADTIMING_REWARD, AdEnumUtilKt.getAdChannelAlias(AdChannelEnum.ADTIMING) + "_" + AdEnumUtilKt.getAdOriginalTypeDesc(AdOriginalType.REWARD));
            put(ADTIMING_INTERSTITIAL, AdEnumUtilKt.getAdChannelAlias(AdChannelEnum.ADTIMING) + "_" + AdEnumUtilKt.getAdOriginalTypeDesc(AdOriginalType.INTERSTITIAL));
        }
    };
}
