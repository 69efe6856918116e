/*
 * Builds advertising statistics events and sends them. Each report function creates a named
 * StatEvent with createEvent, fills it by calling add*Event helpers with the advert and an
 * optional slaveBean or adType, then hands it to doReport. doReport is the single gate, so setting
 * AdSdkHelper.isNeedReport to false silences every event function here. Most functions resolve the
 * channel once through getRightChannel(slaveBean, advert) and pass that value to every
 * channel-based helper, which keeps those fields consistent within one event. A null advert makes
 * every advert-based function return before any event is created, while reportUrl fires a plain
 * GET on TaskExecutor without going through doReport.
 */
package com.xl.oversea.ad.common.report

import android.text.TextUtils
import app.extras.ShareHelper
import app.net.JsonRequest
import app.sink.StatEvent
import app.concurrent.TaskExecutor
import com.android.volley.Request
import com.android.volley.Response
import com.xl.oversea.ad.common.bean.adRes.AdvertResource
import com.xl.oversea.ad.common.bean.adRes.SlaveBean
import com.xl.oversea.ad.common.internal.AdSdkHelper
import com.xl.oversea.ad.common.util.printAd
import org.json.JSONArray
import org.json.JSONObject

/**
 * Common exit for every event built in this file: the event is sent through
 * ShareHelper.sendRequest only while AdSdkHelper.isNeedReport is true, and is otherwise dropped
 * without being queued.
 */
fun doReport(event: StatEvent) {
    if (AdSdkHelper.isNeedReport) {
        ShareHelper.sendRequest(event)
    }
}

/**
 * Reports, per ad channel, whether the server said the channel was on and whether it is really on,
 * packed as a JSON array string under switch_list.
 */
fun reportAdSwitchCheck(serverStatus: HashMap<String, Boolean>, realStatus: HashMap<String, Boolean>) {
    val event = createEvent("ad_switch_check")
    //对比 响应的值  和最后真实的值
    var switchArray = JSONArray()
    // Only keys of realStatus are walked, so a channel that appears only in serverStatus is not
    // reported.
    for (key in realStatus.keys) {
        val map = HashMap<String, String>()
        map["ad_channelid"] = key

        //后台响应的 是否打开   默认是打开的
        val serverResult = serverStatus.get(key) != false
        map["server_status"] = if (serverResult) "1" else "0"
        //真实的状态  默认是打开的
        val realResult = realStatus.get(key) != false
        map["real_status"] = if (realResult) "1" else "0"

        switchArray.put(JSONObject(map))
    }

    // The array is stored as its string form, not as a nested JSON value.
    event.putString("switch_list", switchArray.toString())
    doReport(event)
}

/**
 * Base request event. The later request and preload variants reuse this same field sequence and
 * add error or duration fields.
 */
fun reportRequest(advert: AdvertResource?, slaveBean: SlaveBean? = null, adType: String? = null) {
    if (advert == null) return
    // The channel is computed once so the category, channel-id and server-type fields all use the
    // same value.
    val channelId = getRightChannel(slaveBean, advert)
    val event = createEvent("ad_request")
    addAdCategoryEvent(event, channelId)
    addAdChannelIdEvent(event, channelId)
    addAdPositionEvent(event, advert)
    addAdFromEvent(event, advert)
    addAdOrderNumberEvent(event, advert)
    addAdIntervalEvent(event, advert)
    addAdTypeEvent(event, advert, adType, slaveBean)
    addAdStyleEvent(event, advert)
    addAdServerTypeEvent(event, channelId)
    addAdPositionIdEvent(event, advert)
    addStartupModeEvent(event)
    doReport(event)
}

/**
 * Same fields as reportRequest, plus the error code and message read from the advert.
 */
fun reportRequestFail(advert: AdvertResource?, slaveBean: SlaveBean? = null, adType: String? = null) {
    if (advert == null) return
    val channelId = getRightChannel(slaveBean, advert)
    val event = createEvent("ad_request_fail")
    addAdCategoryEvent(event, channelId)
    addAdChannelIdEvent(event, channelId)
    addAdPositionEvent(event, advert)
    addAdFromEvent(event, advert)
    addAdOrderNumberEvent(event, advert)
    addAdIntervalEvent(event, advert)
    addAdTypeEvent(event, advert, adType, slaveBean)
    addAdStyleEvent(event, advert)
    addAdErrorCodeEvent(event, advert)
    addAdErrorMsgEvent(event, advert)
    addAdServerTypeEvent(event, channelId)
    addAdPositionIdEvent(event, advert)
    addStartupModeEvent(event)
    doReport(event)
}

/**
 * Same field set as reportRequest; only the event name ad_request_preload differs.
 */
fun reportRequestPreload(advert: AdvertResource?, slaveBean: SlaveBean? = null, adType: String? = null) {
    if (advert == null) return

    val channelId = getRightChannel(slaveBean, advert)
    val event = createEvent("ad_request_preload")
    addAdCategoryEvent(event, channelId)
    addAdChannelIdEvent(event, channelId)
    addAdPositionEvent(event, advert)
    addAdFromEvent(event, advert)
    addAdOrderNumberEvent(event, advert)
    addAdIntervalEvent(event, advert)
    addAdTypeEvent(event, advert, adType, slaveBean)
    addAdStyleEvent(event, advert)
    addAdServerTypeEvent(event, channelId)
    addAdPositionIdEvent(event, advert)
    addStartupModeEvent(event)
    doReport(event)
}

/**
 * Extends the preload fields with error code, error message and the request duration, so a failed
 * preload also records how long it ran.
 */
fun reportRequestPreloadFail(advert: AdvertResource?, slaveBean: SlaveBean? = null, adType: String? = null) {
    if (advert == null) return

    val channelId = getRightChannel(slaveBean, advert)
    val event = createEvent("ad_request_preload_fail")
    addAdCategoryEvent(event, channelId)
    addAdChannelIdEvent(event, channelId)
    addAdPositionEvent(event, advert)
    addAdFromEvent(event, advert)
    addAdOrderNumberEvent(event, advert)
    addAdIntervalEvent(event, advert)
    addAdTypeEvent(event, advert, adType, slaveBean)
    addAdStyleEvent(event, advert)
    addAdServerTypeEvent(event, channelId)
    addAdPositionIdEvent(event, advert)
    addAdErrorCodeEvent(event, advert)
    addAdErrorMsgEvent(event, advert)
    addAdRequestDurationEvent(event, advert)
    addStartupModeEvent(event)
    doReport(event)
}

/**
 * Same fields as the plain request event, plus the load duration from addAdRequestDurationEvent.
 */
fun reportRequestPreloadSuccess(advert: AdvertResource?, slaveBean: SlaveBean? = null, adType: String? = null) {
    if (advert == null) return
    val channelId = getRightChannel(slaveBean, advert)
    val event = createEvent("ad_request_preload_success")
    addAdCategoryEvent(event, channelId)
    addAdChannelIdEvent(event, channelId)
    addAdPositionEvent(event, advert)
    addAdFromEvent(event, advert)
    addAdOrderNumberEvent(event, advert)
    addAdIntervalEvent(event, advert)
    addAdTypeEvent(event, advert, adType, slaveBean)
    addAdStyleEvent(event, advert)
    addAdServerTypeEvent(event, channelId)
    addAdPositionIdEvent(event, advert)
    addAdRequestDurationEvent(event, advert)
    addStartupModeEvent(event)
    doReport(event)
}

/**
 * Same field set as reportRequest, sent under ad_request_success.
 */
fun reportRequestSuccess(advert: AdvertResource?, slaveBean: SlaveBean? = null, adType: String? = null) {
    if (advert == null) return
    val channelId = getRightChannel(slaveBean, advert)
    val event = createEvent("ad_request_success")
    addAdCategoryEvent(event, channelId)
    addAdChannelIdEvent(event, channelId)
    addAdPositionEvent(event, advert)
    addAdFromEvent(event, advert)
    addAdOrderNumberEvent(event, advert)
    addAdIntervalEvent(event, advert)
    addAdTypeEvent(event, advert, adType, slaveBean)
    addAdStyleEvent(event, advert)
    addAdServerTypeEvent(event, channelId)
    addAdPositionIdEvent(event, advert)
    addStartupModeEvent(event)
    doReport(event)
}

/**
 * Page-view event. Unlike the request events, no server-type field is added.
 */
fun reportPageView(advert: AdvertResource?) {
    if (advert == null) return
    // advert.channel is used as is, without getRightChannel, and addAdTypeEvent gets no
    // adType or slaveBean because this function takes neither.
    val categoryId = advert.channel
    val event = createEvent("ad_pv")
    addAdCategoryEvent(event, categoryId)
    addAdChannelIdEvent(event, categoryId)
    addAdPositionEvent(event, advert)
    addAdFromEvent(event, advert)
    addAdOrderNumberEvent(event, advert)
    addAdIntervalEvent(event, advert)
    addAdTypeEvent(event, advert)
    addAdStyleEvent(event, advert)
    addAdPositionIdEvent(event, advert)
    addStartupModeEvent(event)
    doReport(event)
}

/**
 * Richest event: besides the request fields, it adds ad id, material, material type, creative,
 * title, description, social, icon, URL, ext and sponsor fields.
 */
fun reportShow(advert: AdvertResource?, slaveBean: SlaveBean? = null, isSafeException: Boolean = false, adType: String? = null) {
    if (advert == null) return
    val channelId = getRightChannel(slaveBean, advert)
    val event = createEvent("ad_show")
    addAdCategoryEvent(event, channelId)
    addAdChannelIdEvent(event, channelId)
    addAdPositionEvent(event, advert)
    addAdFromEvent(event, advert)
    addAdOrderNumberEvent(event, advert)
    addAdIntervalEvent(event, advert)
    addAdTypeEvent(event, advert, adType, slaveBean)
    addAdStyleEvent(event, advert)
    addAdPositionIdEvent(event, advert)
    addAdIdEvent(event, advert)
    addAdMaterialEvent(event, advert, slaveBean)
    addAdMaterialTypeEvent(event, channelId)
    addAdCreativityEvent(event, slaveBean)
    // isSafeException is used only here, as an input to how the load duration field is filled.
    addAdLoadDurationEvent(event, advert, isSafeException)
    addAdXlMaterialEvent(event, advert)
    addAdTitleEvent(event, advert)
    addAdDescribeEvent(event, advert)
    addAdSocialElementEvent(event, advert)
    addAdIconEvent(event, advert)
    addAdUrlEvent(event, advert)
    addAdExtEvent(event, advert)
    addStartupModeEvent(event)
    addSponsorEvent(event, advert, slaveBean)
    doReport(event)
}


/**
 * Has no channel, category, position or order fields, only from, style, position id, error and
 * startup mode, so it does not depend on which channel was chosen.
 */
fun reportNoPageView(advert: AdvertResource?) {
    if (advert == null) return
    val event = createEvent("ad_nopv")
    addAdFromEvent(event, advert)
    addAdStyleEvent(event, advert)
    addAdPositionIdEvent(event, advert)
    addAdErrorMsgEvent(event, advert)
    addAdErrorCodeEvent(event, advert)
    addStartupModeEvent(event)
    doReport(event)
}

/**
 * Event for an ad that was not shown. It carries the request fields plus the error message and
 * code, without the material or duration fields of reportShow.
 */
fun reportNotShow(advert: AdvertResource?, slaveBean: SlaveBean? = null) {
    if (advert == null) return
    val channelId = getRightChannel(slaveBean, advert)
    val event = createEvent("ad_noshow")
    addAdCategoryEvent(event, channelId)
    addAdChannelIdEvent(event, channelId)
    addAdPositionEvent(event, advert)
    addAdFromEvent(event, advert)
    addAdOrderNumberEvent(event, advert)
    addAdIntervalEvent(event, advert)
    // This function has no adType parameter, so null is always passed.
    addAdTypeEvent(event, advert, null, slaveBean)
    addAdStyleEvent(event, advert)
    addAdPositionIdEvent(event, advert)
    addAdErrorMsgEvent(event, advert)
    addAdErrorCodeEvent(event, advert)
    addStartupModeEvent(event)
    doReport(event)
}

/**
 * Same fields as reportShow except that addAdUseDurationEvent takes the place of the load-duration
 * field, so there is no isSafeException parameter.
 */
fun reportClick(advert: AdvertResource?, slaveBean: SlaveBean? = null, adType: String? = null) {
    if (advert == null) return
    val channelId = getRightChannel(slaveBean, advert)

    val event = createEvent("ad_click")
    addAdCategoryEvent(event, channelId)
    addAdChannelIdEvent(event, channelId)
    addAdPositionEvent(event, advert)
    addAdFromEvent(event, advert)
    addAdOrderNumberEvent(event, advert)
    addAdIntervalEvent(event, advert)
    addAdTypeEvent(event, advert, adType, slaveBean)
    addAdStyleEvent(event, advert)
    addAdPositionIdEvent(event, advert)
    addAdIdEvent(event, advert)
    addAdMaterialEvent(event, advert, slaveBean)
    addAdMaterialTypeEvent(event, channelId)
    addAdCreativityEvent(event, slaveBean)
    addAdUseDurationEvent(event, advert)
    addAdXlMaterialEvent(event, advert)
    addAdTitleEvent(event, advert)
    addAdDescribeEvent(event, advert)
    addAdSocialElementEvent(event, advert)
    addAdIconEvent(event, advert)
    addAdUrlEvent(event, advert)
    addAdExtEvent(event, advert)
    addStartupModeEvent(event)
    addSponsorEvent(event, advert, slaveBean)
    doReport(event)
}

/**
 * Adds the usage duration and the skip-specific duration. It has no material-type, title, URL or
 * sponsor fields.
 */
fun reportSkip(advert: AdvertResource?, slaveBean: SlaveBean? = null, adType: String? = null) {
    if (advert == null) return
    val channelId = getRightChannel(slaveBean, advert)

    val event = createEvent("ad_skip")
    addAdCategoryEvent(event, channelId)
    addAdChannelIdEvent(event, channelId)
    addAdPositionEvent(event, advert)
    addAdFromEvent(event, advert)
    addAdOrderNumberEvent(event, advert)
    addAdIntervalEvent(event, advert)
    addAdTypeEvent(event, advert, adType, slaveBean)
    addAdStyleEvent(event, advert)
    addAdIdEvent(event, advert)
    addAdMaterialEvent(event, advert, slaveBean)
    addAdCreativityEvent(event, slaveBean)
    addAdPositionIdEvent(event, advert)
    addAdUseDurationEvent(event, advert)
    addAdSkipUseDurationEvent(event, advert)
    addStartupModeEvent(event)
    doReport(event)
}

/**
 * Unlike most events here, this one adds no startup-mode field.
 */
fun reportRewardVideo(advert: AdvertResource?, slaveBean: SlaveBean? = null, adType: String? = null) {
    if (null == advert) return
    val channelId = getRightChannel(slaveBean, advert)

    val event = createEvent("ad_reward_video")
    addAdCategoryEvent(event, channelId)
    addAdChannelIdEvent(event, channelId)
    addAdPositionEvent(event, advert)
    addAdFromEvent(event, advert)
    addAdOrderNumberEvent(event, advert)
    addAdIntervalEvent(event, advert)
    addAdTypeEvent(event, advert, adType, slaveBean)
    addAdStyleEvent(event, advert)
    addAdIdEvent(event, advert)
    addAdMaterialEvent(event, advert, slaveBean)
    addAdCreativityEvent(event, slaveBean)
    addAdUseDurationEvent(event, advert)
    addAdPositionIdEvent(event, advert)
    doReport(event)
}

/**
 * Uses the same click-detail fields as reportClick, but passes no adType and adds neither startup
 * mode nor sponsor.
 */
fun reportAdClickXl(advert: AdvertResource?, slaveBean: SlaveBean? = null) {
    if (advert == null) return
    val channelId = getRightChannel(slaveBean, advert)
    val event = createEvent("ad_click_xl")
    addAdCategoryEvent(event, channelId)
    addAdChannelIdEvent(event, channelId)
    addAdPositionEvent(event, advert)
    addAdFromEvent(event, advert)
    addAdOrderNumberEvent(event, advert)
    addAdIntervalEvent(event, advert)
    addAdTypeEvent(event, advert, null, slaveBean)
    addAdStyleEvent(event, advert)
    addAdPositionIdEvent(event, advert)
    addAdIdEvent(event, advert)
    addAdMaterialEvent(event, advert, slaveBean)
    addAdMaterialTypeEvent(event, channelId)
    addAdCreativityEvent(event, slaveBean)
    addAdUseDurationEvent(event, advert)
    addAdXlMaterialEvent(event, advert)
    addAdTitleEvent(event, advert)
    addAdDescribeEvent(event, advert)
    addAdSocialElementEvent(event, advert)
    addAdIconEvent(event, advert)
    addAdUrlEvent(event, advert)
    addAdExtEvent(event, advert)
    doReport(event)
}

/**
 * Sends a fire-and-forget GET to url, logging the outcome under adPosId. It ignores
 * AdSdkHelper.isNeedReport, since it does not go through doReport.
 */
fun reportUrl(adPosId: String?, url: String?) {
    // The null or empty check and the request creation both run on TaskExecutor, not on the
    // caller's thread.
    TaskExecutor.execute(object : Runnable {
        override fun run() {
            // A null or empty url produces no request and no log line.
            if (!TextUtils.isEmpty(url)) {
                val request = JsonRequest(
                        Request.Method.GET, url,
                        Response.Listener {
                            printAd(adPosId, "success: $url")
                        },
                        Response.ErrorListener {
                            // Failure is only logged with the error's localized message. There is
                            // no retry and nothing is returned to the caller.
                            printAd(adPosId, "onResponse = fail, url is$url, errorMsg is ${it.localizedMessage}")
                        })
                request.shouldCache = false
                // uncached GET; the outcome is only logged
                ShareHelper.enqueueRequest(request)
            }

        }
    })

}
