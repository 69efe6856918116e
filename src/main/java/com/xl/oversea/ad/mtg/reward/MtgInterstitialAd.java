/*
 * Interstitial video ad. preloadAd registers the connectivity receiver, builds an SDK interstitial
 * handler for mUnitId, attaches the interstitial listener from BaseMtgAd and starts loading. Later
 * load and show outcomes arrive through that listener, while exceptions during setup are reported
 * straight to mAdCallback. showAd plays the ad only when the handler reports it ready. destroyAd
 * runs the base cleanup, then detaches the listener and drops the handler.
 */
package com.xl.oversea.ad.mtg.reward;

import android.content.Context;

import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.xl.oversea.ad.common.bean.BaseAdCache;
import com.xl.oversea.ad.common.callback.IAdCallback;
import com.xl.oversea.ad.common.constant.AdEnumUtilKt;

public class MtgInterstitialAd extends BaseMtgAd {

  public MTGInterstitialVideoHandler mMtgInterstitialHandler;

  /**
   * Returns a new instance on each call.
   */
  public static MtgInterstitialAd instance() {
    return new MtgInterstitialAd();
  }

  @Override
  public void destroyAd() {
    super.destroyAd();
    if (mMtgInterstitialHandler != null) {
      mMtgInterstitialHandler.setRewardVideoListener(null);
      mMtgInterstitialHandler = null;
    }
  }

  @Override
  public void preloadAd(Context context, String unitId, long preloadAdTimeout,
      BaseAdCache baseAdCache, IAdCallback iAdCallback) {
    super.preloadAd(context, unitId, preloadAdTimeout, baseAdCache, iAdCallback);
    init();

    try {
      // The handler is built from mUnitId, not the unitId parameter, so it must come after the
      // base preload.
      mMtgInterstitialHandler = new MTGInterstitialVideoHandler(
          context,
          mUnitId
      );
      // Producing this listener also resets ifVideoComplete for the new load.
      mMtgInterstitialHandler.setRewardVideoListener(produceMtgInterstitialVideoListener());

      if (mMtgInterstitialHandler == null) {
        if (mAdCallback != null) {
          mAdCallback.onStartLoad();
          mAdCallback.onLoadFailure("init MTGInterstitialVideoHandler fail",
              AdEnumUtilKt.getErrorCode("mtg_init_failure_cause"));
        }
      } else {
        // load is issued before onStartLoad is reported to the callback.
        mMtgInterstitialHandler.load();
        if (mAdCallback != null) {
          mAdCallback.onStartLoad();
        }
      }
    } catch (Exception e) {
      // Any exception from building the handler or loading is reported as a start followed by a
      // video-load failure with the init-failure code.
      String message = "init mtgInterstitialHandler exception , the msg is " + e.getMessage();
      if (mAdCallback != null) {
        mAdCallback.onStartLoad();
        mAdCallback.onLoadVideoFailure(message,
            AdEnumUtilKt.getErrorCode("mtg_init_failure_cause"));
      }
    }
  }

  @Override
  public void showAd() {
    if (mMtgInterstitialHandler == null) {
      if (mAdCallback != null) {
        mAdCallback.onShowFailure("mMtgInterstitialHandler is null",
            AdEnumUtilKt.getErrorCode("error_mtg_show_failure"));
      }
      return;
    }

    // An ad that is not ready yet gives a show failure rather than a silent no-op.
    if (mMtgInterstitialHandler.isReady()) {
      mMtgInterstitialHandler.show();
    } else {
      if (mAdCallback != null) {
        mAdCallback.onShowFailure("mtg interstitial video ad is not ready",
            AdEnumUtilKt.getErrorCode("error_mtg_show_failure"));
      }
    }
  }
}
