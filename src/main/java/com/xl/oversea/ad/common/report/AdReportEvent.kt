/*
 * Builds ad analytics events: createEvent starts a StatEvent under the SDK's report event name,
 * and each add function writes one field onto an event the caller passes in. The field values come
 * from an AdvertResource, an optional SlaveBean or a channel or category string, and the get
 * helpers below derive them. Those helpers treat channel or category "999" and "001" as one group,
 * and they compute durations from timestamps stored on the resource. Callers create an event and
 * then apply whichever add calls they need.
 */
package com.xl.oversea.ad.common.report

import app.extras.ShareHelper
import app.sink.StatEvent
import com.xl.oversea.ad.common.bean.adRes.AdvertResource
import com.xl.oversea.ad.common.bean.adRes.SlaveBean
import com.xl.oversea.ad.common.constant.AdConstant
import com.xl.oversea.ad.common.constant.getAdChannelAlias
import com.xl.oversea.ad.common.internal.AdSdkHelper

// 为event添加常用字段
fun createEvent(eventName: String) =
    ShareHelper.newStatEvent(AdSdkHelper.reportEventName, eventName)

/**
 * The category is reduced to "sell" or "sdk" by getAdCategory, not written raw.
 */
fun addAdCategoryEvent(event: StatEvent, category: String?) =
    event.putString("ad_category", getAdCategory(category))

fun addAdChannelIdEvent(event: StatEvent, channelId: String?) =
    event.putString("ad_channelid", channelId)

fun addAdCreativityEvent(event: StatEvent, slave: SlaveBean?) =
    event.putString("ad_creativity", getCreativityId(slave))

fun addAdDescribeEvent(event: StatEvent, adRes: AdvertResource) =
    event.putString("ad_describe", adRes.cusAdDesc)

/**
 * Unlike the other add functions, this one returns the event itself through apply, not the result
 * of the put call.
 */
fun addAdErrorCodeEvent(event: StatEvent, adRes: AdvertResource) =
    event.apply { putLong("errorcode", adRes.cusErrorCode) }

fun addAdErrorMsgEvent(event: StatEvent, adRes: AdvertResource) =
    event.putString("error_msg", adRes.cusErrorMsg)

fun addAdExtEvent(event: StatEvent, adRes: AdvertResource) =
    event.putString("ad_ext", adRes.cusAdExt)

/**
 * Writes the first three characters of pos_id, or null when pos_id is null, so a non-null pos_id
 * must have at least three characters.
 */
fun addAdFromEvent(event: StatEvent, adRes: AdvertResource) =
    event.putString("ad_from", adRes.pos_id?.substring(0, 3))

fun addAdIconEvent(event: StatEvent, adRes: AdvertResource) =
    event.putString("ad_icon", adRes.cusAdIcon)

fun addAdIdEvent(event: StatEvent, adRes: AdvertResource) =
    event.putString("ad_id", adRes.advert_id)

fun addAdIntervalEvent(event: StatEvent, adRes: AdvertResource) =
    event.putString("ad_interval", adRes.show_config?.interval?.toString())

/**
 * Writes the same "load_duration" key as addAdRequestDurationEvent, but as a string computed from
 * the current time.
 */
fun addAdLoadDurationEvent(event: StatEvent, adRes: AdvertResource, isSplash: Boolean) =
    event.putString("load_duration", getLoadDuration(adRes, isSplash))

fun addAdMaterialEvent(event: StatEvent, advertResource: AdvertResource?, slave: SlaveBean?) =
    event.putString("ad_metearial", getMaterialId(advertResource, slave))

fun addAdMaterialTypeEvent(event: StatEvent, category: String?) =
    event.putString("ad_metearial_type", getMaterialType(category))

fun addAdOrderNumberEvent(event: StatEvent, adRes: AdvertResource) =
    event.putString("ad_order_number", getAdOrderNum(adRes))

fun addAdPositionEvent(event: StatEvent, adRes: AdvertResource) =
    event.putString("ad_position", adRes.category)

fun addAdPositionIdEvent(event: StatEvent, adRes: AdvertResource) =
    event.putString("ad_positon_id", adRes.pos_id)

fun addAdServerTypeEvent(event: StatEvent, channel: String?) =
    event.putString("ad_servertype", getServerTypeByChannel(channel))

/**
 * The countdown is multiplied by 1000, so a countdown of 5 is written as 5000.
 */
fun addAdSkipUseDurationEvent(event: StatEvent, adRes: AdvertResource) =
    event.putLong("ad_skip_use_duration", getSkipDuration(adRes) * 1000L)

fun addAdSocialElementEvent(event: StatEvent, adRes: AdvertResource) =
    event.putString("ad_social_elements", adRes.cusAdSocialText)

fun addAdStyleEvent(event: StatEvent, adRes: AdvertResource) =
    event.putInt("ad_style", adRes.style)

fun addAdTitleEvent(event: StatEvent, adRes: AdvertResource) =
    event.putString("ad_title", adRes.cusAdTitle)

/**
 * An explicit adType wins; otherwise the slave's ad_type is used, then the resource's, then
 * "no-ad-type".
 */
fun addAdTypeEvent(event: StatEvent, adRes: AdvertResource, adType: String? = null, slave: SlaveBean? = null) =
    event.putString("ad_type", adType ?: getAdOriginalTypeByPosId(adRes, slave))

fun addAdUrlEvent(event: StatEvent, adRes: AdvertResource) =
    event.putString("ad_url", adRes.cusAdUrl)

fun addAdUseDurationEvent(event: StatEvent, adRes: AdvertResource) =
    event.putString("use_duration", getLengthOfShowTime(adRes))

fun addAdXlMaterialEvent(event: StatEvent, adRes: AdvertResource) =
    event.putString("ad_xl_material", adRes.cusAdMaterialId)

/**
 * The field is written only once an end timestamp has been recorded. For example, start 1000 and
 * end 1450 give 450; without an end timestamp the field is left out entirely.
 */
fun addAdRequestDurationEvent(event: StatEvent, adRes: AdvertResource) {
    if (adRes.cusRequestEndTimestamp > 0) {
        val duration = adRes.cusRequestEndTimestamp - adRes.cusRequestStartTimestamp
        event.putLong("load_duration", duration)
    }
}

/**
 * The slave's sponsor is preferred over the resource's, and null is written when neither has one.
 */
fun addSponsorEvent(event: StatEvent, advertResource: AdvertResource?, slave: SlaveBean?) =
    event.putString("ad_advertiser", (slave?.content?.sponsor ?: advertResource?.content?.sponsor))

fun addStartupModeEvent(event: StatEvent) {
    val launchMode = AdSdkHelper.launchMode
    // -1 表示未设置启动方式
    if (launchMode != -1) {
        event.putInt("ad_startup_type", launchMode)
    }
}

fun getCreativityId(slave: SlaveBean?) =
    slave?.content?.img

fun getLaunchMode() =
    AdSdkHelper.launchMode

/**
 * Gives the milliseconds elapsed since the show started, measured at call time and returned as a
 * string.
 */
fun getLengthOfShowTime(adRes: AdvertResource) =
    (System.currentTimeMillis() - adRes.cusStartShowTimestamp).toString()

/**
 * Splash ads are measured from the show start and others from the request start. For example, now
 * 5000 with request start 3200 gives "1800".
 */
fun getLoadDuration(adRes: AdvertResource, isSplash: Boolean = false) =
    (if (isSplash) {
        System.currentTimeMillis() - adRes.cusStartShowTimestamp
    } else {
        System.currentTimeMillis() - adRes.cusRequestStartTimestamp
    }).toString()

/**
 * A given slave always supplies its own content url, which may be null. Without a slave, only
 * channels "999" and "001" look at the resource's first slave, and every other case yields "".
 */
fun getMaterialId(advertResource: AdvertResource?, slave: SlaveBean?) = if (slave != null) {
    slave.content?.url
} else if (advertResource?.channel in arrayOf("999", "001")) {
    val firstSlave = advertResource?.slaves?.takeIf {
        // This is a non-empty check, so an empty or null slave list leads to "".
        it.size - 1 >= 0
    }?.get(0)
    if (firstSlave != null) firstSlave.content?.url else ""
} else {
    ""
}

/**
 * When a slave is present its channel is used, even if that channel is null.
 */
fun getRightChannel(slave: SlaveBean?, adRes: AdvertResource) =
    if (slave == null) adRes.channel else slave.channel

fun getAdCategory(category: String?) =
    if (category == "999" || category == "001") {
        "sell"
    } else {
        "sdk"
    }

/**
 * Uses the same "001"/"999" grouping as getAdCategory; null and every other value map to "02".
 */
fun getMaterialType(category: String?) =
    if ("001" == category || "999" == category) {
        "01"
    } else {
        "02"
    }

/**
 * A null channel falls back to the alias of "999".
 */
fun getServerTypeByChannel(channel: String?) =
    channel?.let {
        getAdChannelAlias(it)
    } ?: getAdChannelAlias("999")

/**
 * Falls back to the default constant when show_config or its countdown is null.
 */
fun getSkipDuration(advertResource: AdvertResource) =
    advertResource.show_config?.countdown ?: AdConstant.LAUNCH_AD_DEFAULT_PLAY_SKIP_DURATION

/**
 * 获取原始广告类型
 */
fun getAdOriginalTypeByPosId(advertResource: AdvertResource, slave: SlaveBean?) =
    (slave?.ad_type ?: advertResource.ad_type) ?: "no-ad-type"

/**
 * Returns "" when show_config or order_number is missing.
 */
fun getAdOrderNum(advertResource: AdvertResource) =
    advertResource.show_config?.order_number?.toString()?:""
