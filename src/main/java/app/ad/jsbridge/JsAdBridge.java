/*
 * Handles two ad requests from web JavaScript: showing a reward ad, and checking whether one can
 * be shown. Both requests first validate the JSON and then map its "from" value to an ad position
 * id; if either step fails, the caller gets result 0. showRewardAd reuses one lazily created
 * JsAdHelper, points its weak context at the current context, and starts the show with a
 * RewardCallback. checkAdAvailable reads the head of the cached reward queue, applies its interval
 * rule against a play-games frequency counter, and then asks the cache manager whether an ad is
 * ready.
 */
package app.ad.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import app.ad.cache.JsAdHelper;
import app.ad.cache.PlayGamesAdCache;
import app.ad.cache.RewardCallback;
import app.jsbridge.BaseBridge;
import app.jsbridge.WebBridge;

import com.xl.oversea.ad.common.bean.BaseAdCache;
import com.xl.oversea.ad.common.bean.adRes.AdvertResource;
import com.xl.oversea.ad.common.bean.adRes.ShowConfigBean;
import com.xl.oversea.ad.common.util.PrintUtilKt;
import com.xl.oversea.ad.middleware.XlAd;
import com.xl.oversea.ad.middleware.bean.RewardAdCache;
import com.xl.oversea.ad.middleware.mgr.AdPosCacheMgr;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class JsAdBridge<T extends BaseBridge> extends WebBridge.CallbackBridge<T> {

  public JsAdHelper adHelper;

  public JsAdBridge(T host) {
    super(host);
  }

  /**
   * Forwards to bridge.sendCallback with the same arguments. In this class, result 1 means success
   * and 0 means failure.
   */
  public static void notifyCallback(JsAdBridge bridge, String adPosId, String callbackId, int result, String msg) {
    bridge.sendCallback(adPosId, callbackId, result, msg);
  }

  public void showRewardAd(JSONObject paramJson, String callbackId) {
    if (!JsAdHelper.isValidRequest(paramJson)) {
      sendCallback(null, callbackId, 0, "JsInterfaceWithAd showRewardAd fail, cuz paramJson is not available");
      return;
    }

    String from = paramJson.optString("from");
    String foundAdPosId = JsAdHelper.getAdPosIdFrom(from);
    // getAdPosIdFrom may return null or an empty id for an unknown "from" value, and both cases
    // are treated as unsupported.
    if (foundAdPosId == null || TextUtils.isEmpty(foundAdPosId)) {
      sendCallback(null, callbackId, 0, "JsInterfaceWithAd showRewardAd fail, cus unsupported adPosId");
      return;
    }

    PrintUtilKt.printAd(foundAdPosId, "Js from is " + from);

    // playGameStep is read only for position 3013001. For every other position it stays null when
    // passed to XlAd.show.
    String playGameStep = null;
    if ("3013001".equals(foundAdPosId)) {
      playGameStep = paramJson.optString("playGameStep");
      PrintUtilKt.printAd(foundAdPosId, "playGameStep is " + playGameStep);
    }

    if (getContext() == null) {
      sendCallback(foundAdPosId, callbackId, 0, "JsInterfaceWithAd showRewardAd fail, cus getContext is null");
      return;
    }
    if (adHelper == null) {
      adHelper = new JsAdHelper();
    }

    JsAdHelper helper = adHelper;
    Context context = getContext();
    AdShowCallback callback = new AdShowCallback(this, callbackId);
    // replace the context previously held by the helper
    WeakReference<Context> contextRef = helper.contextRef;
    // The old WeakReference is cleared rather than just replaced, so anything still holding it
    // reads null from then on.
    if (contextRef != null) {
      contextRef.clear();
    }
    helper.contextRef = new WeakReference<>(context);
    // This method sends no callback on success. The outcome is left to RewardCallback, which
    // receives the helper, the AdShowCallback carrying the callback id, and the position.
    XlAd.show(foundAdPosId, playGameStep, new RewardCallback(helper, callback, foundAdPosId));
  }


  /**
   * Sends exactly one callback per call. It sends result 1 only when the queue head passes the
   * interval check and the cache manager reports an ad; every other path sends 0.
   */
  public void checkAdAvailable(JSONObject paramJson, String callbackId) {
    if (!JsAdHelper.isValidRequest(paramJson)) {
      sendCallback(null, callbackId, 0, "JsInterfaceWithAd checkAdAvailable fail, cuz paramJson is not available");
      return;
    }

    boolean isAdAvailable = false;
    String from = paramJson.optString("from");
    String foundAdPosId = JsAdHelper.getAdPosIdFrom(from);
    if (foundAdPosId == null || TextUtils.isEmpty(foundAdPosId)) {
      sendCallback(null, callbackId, 0, "JsInterfaceWithAd checkAdAvailable fail, cus unsupported adPosId");
      return;
    }
    PrintUtilKt.printAd(foundAdPosId, "Js from is " + from);

    if ("3013001".equals(foundAdPosId)) {
      String playGameStep = paramJson.optString("playGameStep");
      PrintUtilKt.printAd(foundAdPosId, "playGameStep is " + playGameStep);
    }

    // Position 3013001 increments the shared counter before it is read, so the frequency read
    // below already includes this check. Other positions read the counter unchanged.
    if ("3013001".equals(foundAdPosId)) {
      PlayGamesAdCache.incrementFrequency();
    }
    int playGamesFrequency = PlayGamesAdCache.getFrequency();

    PrintUtilKt.printAd(foundAdPosId, "playGamesFrequency is " + playGamesFrequency);

    LinkedBlockingQueue<RewardAdCache> cacheQueue = AdPosCacheMgr.instance.getRewardAdQueue(foundAdPosId);
    // Only the head is inspected, and peek leaves it in the queue. A null or empty queue falls
    // through to the "adQueue is empty" failure.
    if (cacheQueue != null && cacheQueue.size() > 0) {
      BaseAdCache rewardAdCache = cacheQueue.peek();
      // peek returns null if the queue was drained between the size check and this read.
      if (rewardAdCache == null) {
        sendCallback(foundAdPosId, callbackId, 0, "JsInterfaceWithAd checkAdAvailable fail, cus rewardAdConfig is null");
        return;
      }

      AdvertResource adRes = rewardAdCache.getAdRes();
      if (adRes == null) {
        sendCallback(foundAdPosId, callbackId, 0, "JsInterfaceWithAd checkAdAvailable fail, cus adRes is null");
        return;
      }

      ShowConfigBean showConfig = adRes.getShow_config();
      if (showConfig == null) {
        sendCallback(foundAdPosId, callbackId, 0, "JsInterfaceWithAd checkAdAvailable fail, cus showConfig is null");
        return;
      }

      int interval = showConfig.getInterval();
      int orderNumber = showConfig.getOrder_number();
      // the order_number start from zero;
      orderNumber += 1;
      PrintUtilKt.printAd(foundAdPosId, "orderNumber is " + orderNumber + ", interval is " + interval);

      // checkInterval decides from the one-based order number, the interval and the frequency
      // whether this check may offer an ad. For example, order_number 0 with interval 3 is passed
      // in as 1 and 3. A false result returns before the pool is queried.
      boolean checkResult = PlayGamesAdCache.checkInterval(orderNumber, interval, playGamesFrequency, foundAdPosId);
      if (!checkResult) {
        sendCallback(foundAdPosId, callbackId, 0, "JsInterfaceWithAd checkAdAvailable fail, cus not hit interval");
        return;
      }

      boolean adInPool = AdPosCacheMgr.instance.checkIfAdAvailable(foundAdPosId);
      if (adInPool) {
        sendCallback(foundAdPosId, callbackId, 1, "JsInterfaceWithAd checkAdAvailable success, cus ad available");
        isAdAvailable = true;
      } else {
        sendCallback(foundAdPosId, callbackId, 0, "JsInterfaceWithAd checkAdAvailable success, cus no ad available");
      }

      // When no ad is ready for position 3013001 and a context exists, caching is requested with
      // 2. This happens after the callback has already been sent.
      if (!isAdAvailable) {
        if ("3013001".equals(foundAdPosId) && getContext() != null) {
          PlayGamesAdCache.cacheRewardAdsIfNeeded(getContext(), 2);
        }
      }

    } else {
      sendCallback(foundAdPosId, callbackId, 0, "JsInterfaceWithAd checkAdAvailable fail, cus adQueue is empty");
    }
  }



  /**
   * The log uses the position, which is null before one is resolved. Then callbackId and a new
   * CallbackResult go to the base class's evaluateCallback.
   */
  public final void sendCallback(String adPosId, String callbackId, int result, String msg) {
    PrintUtilKt.printAd(adPosId, "callback js, result is " + result + ", msg is " + msg);
    evaluateCallback(callbackId, new CallbackResult(this, result, msg));
  }
}
