/*
 * Debug logging helpers for ads. The cache and resource overloads take out pos_id and call the
 * String overload, which logs under the tag "XLAD|" followed by that id.
 */
package com.xl.oversea.ad.common.util

import android.util.Log
import com.xl.oversea.ad.common.bean.BaseAdCache
import com.xl.oversea.ad.common.bean.adRes.AdvertResource
import com.xl.oversea.ad.common.constant.getCusAdTypeAlias
import com.xl.oversea.ad.common.internal.AdSdkHelper

/**
 * Ad logs, tagged by position id; printed only while AdSdkHelper.isDebugOn.
 */
fun printAd(adPosId: String?, msg: String) {
    if (AdSdkHelper.isDebugOn) {
        Log.d("XLAD|$adPosId", msg)
    }
}

fun printAd(adCache: BaseAdCache?, msg: String) =
    printAd(adCache?.adRes?.pos_id, msg)

/**
 * Prefixes the message with the alias of cusAdType in brackets. A null adRes logs under the tag
 * "XLAD|null".
 */
fun printAd(adRes: AdvertResource?, msg: String) =
    printAd(adRes?.pos_id, "[${getCusAdTypeAlias(adRes?.cusAdType)}] $msg")
