/*
 * Pairs a JsAdBridge with one JavaScript callback id; showRewardAd creates one of these for each
 * request and passes it to RewardCallback.
 */
package app.ad.jsbridge;

import app.adconfig.listener.AdSwitchListener;

public class AdShowCallback implements AdSwitchListener {

  public final JsAdBridge bridge;
  public final String callbackId;

  public AdShowCallback(JsAdBridge bridge, String callbackId) {
    this.bridge = bridge;
    this.callbackId = callbackId;
  }

}
