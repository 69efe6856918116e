/*
 * Configures the XlAd builder with both ad positions as type "04", which checkIfRewardAdType
 * treats as a reward type. It then requests the switch config, and InitCallback continues the
 * setup once that config is ready. initMtg initialises MtgAdInit with an app id and key.
 */
package app.ad.init

import android.content.Context
import com.xl.oversea.ad.middleware.XlAd
import com.xl.oversea.ad.mtg.reward.MtgAdInit

class AdInitializer {
    companion object {
    fun init(context: Context) {
        val builder = XlAd.Builder()
            .setReportEventName("manigames_advertise")
            .setAdPosMap(mapOf("3013001" to "04", "3023001" to "04"))
            .setDebugOn(false)
        builder.build()
        AdSwitchConfig.getInstance().requestConfig(InitCallback(builder, context))
    }

    fun initMtg(context: Context) {
        val mtgAppId = "YOUR_MTG_APP_ID"
        val mtgInit = MtgAdInit()
        val mtgAppKey = "YOUR_MTG_APP_KEY"
        mtgInit.init(context, mtgAppId, mtgAppKey)
    }
}
}
