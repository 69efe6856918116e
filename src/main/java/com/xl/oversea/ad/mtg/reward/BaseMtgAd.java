/*
 * Abstract base for the Mintegral interstitial and reward video ads, turning SDK listener
 * callbacks into calls on mAdCallback. The produce methods build listeners whose callbacks go
 * through shared private helpers. Load results pass guards that drop them once the load has timed
 * out or already succeeded, and the timeout timer is cancelled before a result is reported. init
 * registers one connectivity receiver on the application context and destroyAd unregisters it.
 * ifVideoComplete links the interstitial listener's completion and close callbacks.
 */
package com.xl.oversea.ad.mtg.reward;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.context.ContextProvider;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.out.RewardVideoListener;
import com.mintegral.msdk.videocommon.download.NetStateOnReceive;
import com.xl.oversea.ad.common.base.WithLoadTimeoutAd;
import com.xl.oversea.ad.common.callback.IAdCallback;
import com.xl.oversea.ad.common.constant.AdEnumUtilKt;
import com.xl.oversea.ad.common.internal.AdSdkHelper;
import com.xl.oversea.ad.common.util.PrintUtilKt;

public abstract class BaseMtgAd extends WithLoadTimeoutAd {

  /**
   * used for check net state receive
   */
  public NetStateOnReceive mNetStateOnReceive;

  /**
   * Set true by the interstitial listener's onVideoComplete and reset to false whenever a new
   * interstitial listener is produced; the reward listener never touches it.
   */
  public boolean ifVideoComplete = false;

  /**
   * Compared in milliseconds against the time elapsed since the request ended, in isInvalidated.
   */
  public static long getMtgAdTimeoutDuration() {
    return AdSdkHelper.mtgAdTimeout;
  }

  private void loadVideoSuccess() {
    // Ignore a video-ready report that arrives after the load timed out or after success was
    // already recorded.
    if (checkAdIsLoadTimeout()) {
      return;
    }
    if (checkAdIsLoadSuccess()) {
      return;
    }
    // The timer is cancelled and success recorded before mAdCallback is notified.
    destroyLoadAdTimeoutTimer();
    updateAdIsLoadSuccess();
    if (mAdCallback != null) {
      mAdCallback.onLoadVideoSuccess();
    }
  }

  private void loadVideoFailure(String message) {
    if (checkAdIsLoadTimeout()) {
      return;
    }
    if (checkAdIsLoadSuccess()) {
      return;
    }
    // Failure cancels the timer but records no success, and always reports the unknown-reason code
    // whatever message the SDK gave.
    destroyLoadAdTimeoutTimer();
    if (mAdCallback != null) {
      mAdCallback.onLoadVideoFailure(message,
          AdEnumUtilKt.getErrorCode("unknown_reason_cause"));
    }
  }

  /**
   * Only logs the unit id; the callback hears about load success from loadVideoSuccess, not from
   * here.
   */
  private void loadAdSuccess() {
    if (checkAdIsLoadTimeout()) {
      return;
    }
    if (mAdRes == null) {
      return;
    }
    if (checkAdIsLoadSuccess()) {
      return;
    }
    PrintUtilKt.printAd(mAdRes, "loadAdSuccess # unitId is "+mAdRes.getCusCurrentUseUnitId());
  }

  private void showAdSuccess() {
    if (mAdCallback != null) {
      mAdCallback.onShowSuccess();
    }
  }

  private void showEndCard() {
    if (mAdCallback != null) {
      mAdCallback.onEndCardShow();
    }
  }

  private void showAdFailure(String msg) {
    if (mAdCallback != null) {
      mAdCallback.onShowFailure(msg,
          AdEnumUtilKt.getErrorCode("unknown_reason_cause"));
    }
  }

  private void clickVideoAd() {
    if (mAdCallback != null) {
      mAdCallback.onAdClickedVideo();
    }
  }

  private void videoComplete() {
    if (mAdCallback != null) {
      mAdCallback.onVideoComplete();
    }
  }

  private void closeAd(String adType,boolean rewarded, String currencyName, float currencyAmount) {
    if (mAdCallback != null) {
      mAdCallback.onAdClose(adType,rewarded, currencyName, currencyAmount);
    }
  }

  @Override
  public boolean isInvalidated() {
    // With no ad result there is nothing to show, so it counts as expired.
    if (mAdRes == null) {
      return true;
    }
    long requestEndTimeStamp = mAdRes.getCusRequestEndTimestamp();
    // Example: with a 1000 ms timeout, a request that ended 1000 ms ago is still valid; one that
    // ended 1001 ms ago is invalidated.
    long diff = System.currentTimeMillis() - requestEndTimeStamp;
    return diff > getMtgAdTimeoutDuration();
  }

  @Override
  public void destroyAd() {
    super.destroyAd();
    // Unregister only when a receiver was registered, and clear the field so a second destroyAd
    // does not unregister it again.
    if (mNetStateOnReceive != null) {
      ContextProvider.getApplicationContext()
          .unregisterReceiver(mNetStateOnReceive);
      mNetStateOnReceive = null;
    }
  }

  private void initNetStateReceive() {
    // The null check stops repeated init calls from registering a second receiver.
    if (mNetStateOnReceive == null) {
      mNetStateOnReceive = new NetStateOnReceive();
      IntentFilter filter = new IntentFilter();
      filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      ContextProvider.getApplicationContext()
          .registerReceiver(mNetStateOnReceive, filter);
    }
  }

  public void init() {
    initNetStateReceive();
  }

  public InterstitialVideoListener produceMtgInterstitialVideoListener() {

    // Reset here so each new interstitial listener starts without a completion left over from an
    // earlier one.
    ifVideoComplete = false;

    return new InterstitialVideoListener() {
      @Override
      public void onLoadSuccess(String unitId) {
        loadAdSuccess();
      }

      @Override
      public void onVideoLoadSuccess(String unitId) {
        loadVideoSuccess();
      }

      @Override
      public void onVideoLoadFail(String errorMsg) {
        loadVideoFailure(errorMsg);
      }

      @Override
      public void onAdShow() {
        showAdSuccess();
      }

      @Override
      public void onShowFail(String errorMsg) {
        showAdFailure(errorMsg);
      }

      @Override
      public void onVideoAdClicked(String unitId) {
        clickVideoAd();
      }

      @Override
      public void onVideoComplete(String unitId) {
        ifVideoComplete = true;
        videoComplete();
      }

      @Override
      public void onEndcardShow(String unitId) {
        showEndCard();
      }

      @Override
      public void onAdClose(boolean isCompleteView) {
        // If the ad closes without a completion callback, report completion first, so the callback
        // always sees onVideoComplete before onAdClose.
        if(!ifVideoComplete){
            videoComplete();
        }
        // Interstitial closes report rewarded true with a zero amount and a fixed currency name,
        // whatever isCompleteView is.
        closeAd("002_03",true, "mtgInterstitialAd", 0.0f);
      }
    };
  }

  public RewardVideoListener produceMtgRewardVideoListener() {
    return new RewardVideoListener() {
      @Override
      public void onLoadSuccess(String unitId) {
        loadAdSuccess();
      }

      @Override
      public void onVideoLoadSuccess(String unitId) {
        loadVideoSuccess();
      }

      @Override
      public void onVideoLoadFail(String errorMsg) {
        loadVideoFailure(errorMsg);
      }

      @Override
      public void onAdShow() {
        showAdSuccess();
      }

      @Override
      public void onShowFail(String errorMsg) {
        showAdFailure(errorMsg);
      }

      @Override
      public void onVideoAdClicked(String unitId) {
        clickVideoAd();
      }

      @Override
      public void onVideoComplete(String unitId) {
        videoComplete();
      }

      @Override
      public void onEndcardShow(String unitId) {
        showEndCard();
      }

      @Override
      public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
        // The SDK's completion flag, reward name and amount are passed through as the rewarded
        // flag, currency name and amount.
        closeAd("002_04",isCompleteView, rewardName, rewardAmount);
      }
    };
  }
}
