/*
 * Reports the result of showing a reward ad back to JavaScript and then refills the reward cache.
 * Both callbacks notify the bridge with the stored callback id and a status, 1 on close and 0 on
 * show failure. Each then passes the position id to JsAdHelper.dispatchFrom.
 */
package app.ad.cache

import app.ad.jsbridge.AdShowCallback
import app.ad.jsbridge.JsAdBridge
import app.adconfig.listener.AdSwitchListener
import com.xl.oversea.ad.common.callback.DefaultAdCallback
import com.xl.oversea.ad.middleware.mgr.AdPosCacheMgr

class RewardCallback(private val owner: JsAdHelper, private val showCallback: AdSwitchListener, private val adPosId: String) : DefaultAdCallback() {
    override fun onAdClose(adType: String?, rewarded: Boolean, rewardName: String?, rewardAmount: Float) {
        // showCallback must be an AdShowCallback, or this cast throws.
        val callback = showCallback as AdShowCallback
        // Status 1 is sent on every close, whatever the rewarded flag says.
        JsAdBridge.notifyCallback(callback.bridge, this.adPosId, callback.callbackId, 1, "show reward ad success, from AdHelperForJs")
        JsAdHelper.dispatchFrom(owner, this.adPosId)
    }

    override fun onShowFailure(errorMsg: String?, errorCode: Int) {
        val message = "show reward ad failure, errorMsg is $errorMsg, from AdHelperForJs"
        val callback = showCallback as AdShowCallback
        JsAdBridge.notifyCallback(callback.bridge, this.adPosId, callback.callbackId, 0, message)
        // Drops this position's cache before the refill is dispatched.
        AdPosCacheMgr.instance.removeCache(this.adPosId)
        JsAdHelper.dispatchFrom(owner, this.adPosId)
    }
}
