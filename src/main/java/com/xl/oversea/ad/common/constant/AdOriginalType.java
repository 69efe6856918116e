/*
 * Gives two-digit string codes to the ad formats and maps each code to a readable name.
 */
package com.xl.oversea.ad.common.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 *   include some common type
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdOriginalType {
    String NATIVE = "01";// 原生
    String INTERACTION = "02";
    String INTERSTITIAL = "03";// 插屏
    String REWARD = "04";// 激励


    /**
     * AdPosHelper.checkIsLegal treats only these four keys as valid original types for a
     * registered position.
     */
    Map<String, String> adOriginalMap = new HashMap<String, String>() {
        {
            put(NATIVE, "native_ad");
            put(INTERACTION, "interaction_ad");
            put(INTERSTITIAL, "interstitial_ad");
            put(REWARD, "reward_ad");
        }
    };
}
