/*
 * Provides helper functions that compare the SDK's pv mode with fixed strings and classify ad
 * positions by their original type. The remaining helpers turn codes into aliases or descriptions
 * through lookup maps on the constant enums.
 */
package com.xl.oversea.ad.common.constant

import com.xl.oversea.ad.common.internal.AdPosHelper
import com.xl.oversea.ad.common.internal.AdSdkHelper

fun checkAdPvIfConfigMode(): Boolean {
    return "config_mode" == AdSdkHelper.adPvMode
}

fun checkAdPvIfShowMode(): Boolean {
    return "show_mode" == AdSdkHelper.adPvMode
}

fun checkIfNativeAdType(adPosId: String): Boolean {
    // A position that fails checkIsLegal is never classed as native or reward.
    if (!AdPosHelper.instance.checkIsLegal(adPosId)) {
        return false
    }
    val adOriginalType = AdPosHelper.instance.getAdOriginalType(adPosId)
    return "01" == adOriginalType
}

fun checkIfRewardAdType(adPosId: String): Boolean {
    if (!AdPosHelper.instance.checkIsLegal(adPosId)) {
        return false
    }
    val adOriginalType = AdPosHelper.instance.getAdOriginalType(adPosId)
    // Original type "04" or "03" counts as a reward type.
    return if ("04" == adOriginalType) {
        true
    } else {
        "03" == adOriginalType
    }
}

fun getAdChannelAlias(adChannel: String?): String? {
    return AdChannelEnum.adChannelAliasMap[adChannel]
}

fun getAdOriginalTypeDesc(adOriginalType: String): String? {
    return AdOriginalType.adOriginalMap[adOriginalType]
}

fun getCacheStatusAlias(adCacheStatus: Int): String? {
    return AdCacheStatusEnum.adCacheStatusAliasMap[adCacheStatus]
}

fun getCusAdTypeAlias(adType: String?): String? {
    return AdTypeEnum.adTypeMap[adType]
}

/**
 * An unmapped description falls back to the "unknown_reason_cause" code, and the !! throws if that
 * entry is missing too.
 */
fun getErrorCode(errorCodeDesc: String?): Int {
    val codeInt: Int? = AdErrorEnum.errorMap[errorCodeDesc]
    return if (null != codeInt) {
        codeInt
    } else {
        AdErrorEnum.errorMap["unknown_reason_cause"]!!
    }
}
