/*
 * Reward video ad with the same flow as the interstitial, built on the SDK reward handler and the
 * reward listener from BaseMtgAd. preloadAd registers the connectivity receiver, creates the
 * handler for mUnitId, attaches the listener and starts loading. The listener's close callback
 * forwards the SDK's reward name and amount. destroyAd detaches the listener and drops the handler
 * after the base cleanup.
 */
package com.xl.oversea.ad.mtg.reward;

import android.content.Context;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.xl.oversea.ad.common.bean.BaseAdCache;
import com.xl.oversea.ad.common.callback.IAdCallback;
import com.xl.oversea.ad.common.constant.AdEnumUtilKt;
import com.xl.oversea.ad.common.util.PrintUtilKt;

public class MtgRewardAd extends BaseMtgAd {

  public MTGRewardVideoHandler mMtgRewardVideoHandler;

  /**
   * Returns a new instance on each call.
   */
  public static MtgRewardAd instance() {
    return new MtgRewardAd();
  }

  @Override
  public void destroyAd() {
    super.destroyAd();
    if (mMtgRewardVideoHandler != null) {
      // Detach the listener before dropping the handler, so the SDK holds no reference to this ad.
      mMtgRewardVideoHandler.setRewardVideoListener(null);
      mMtgRewardVideoHandler = null;
    }
  }

  @Override
  public void preloadAd(Context context, String unitId, long preloadAdTimeout,
      BaseAdCache baseAdCache, IAdCallback iAdCallback) {
    super.preloadAd(context, unitId, preloadAdTimeout, baseAdCache, iAdCallback);
    init();

    try {
      // Built from mUnitId, so the base preload must run first.
      mMtgRewardVideoHandler = new MTGRewardVideoHandler(
          context,
          mUnitId
      );
      mMtgRewardVideoHandler.setRewardVideoListener(produceMtgRewardVideoListener());

      if (mMtgRewardVideoHandler == null) {
        if (mAdCallback != null) {
          mAdCallback.onStartLoad();
          mAdCallback.onLoadVideoFailure("mtg_init_failure_cause",
              AdEnumUtilKt.getErrorCode("mtg_init_failure_cause"));
        }
      } else {
        // load is issued before onStartLoad is reported.
        mMtgRewardVideoHandler.load();
        if (mAdCallback != null) {
          mAdCallback.onStartLoad();
        }
      }
    } catch (Exception e) {
      // The exception text is only logged; the callback gets the fixed init-failure key as its
      // message.
      PrintUtilKt.printAd(baseAdCache,
          "init MTGRewardVideoHandler exception, the msg is " + e.getMessage());
      if (mAdCallback != null) {
        mAdCallback.onStartLoad();
        mAdCallback.onLoadVideoFailure("mtg_init_failure_cause",
            AdEnumUtilKt.getErrorCode("mtg_init_failure_cause"));
      }
    }
  }

  @Override
  public void showAd() {

    if (mMtgRewardVideoHandler == null) {
      if (mAdCallback != null) {
        mAdCallback.onShowFailure("mMtgRewardVideoHandler is null",
            AdEnumUtilKt.getErrorCode("error_mtg_show_failure"));
      }
      return;
    }
    if (mMtgRewardVideoHandler.isReady()) {
      // Unlike the interstitial handler, show here takes the unit id.
      mMtgRewardVideoHandler.show(mUnitId);
    } else {
      if (mAdCallback != null) {
        // A reward ad that is not ready yet gives a show failure instead of doing nothing.
        mAdCallback.onShowFailure("mtg reward ad is not ready",
            AdEnumUtilKt.getErrorCode("error_mtg_show_failure"));
      }
    }
  }
}
