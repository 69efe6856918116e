/*
 * Preloads an ad with a load timeout. preloadAd saves the callback, unit id and cache entry, takes
 * the ad resource from that entry, and starts a timer whose handler is built on the main looper.
 * When the timer fires and updateAdIsLoadSuccess has not been called, it sets the timeout flag and
 * reports a no-fill failure through the callback. The two flags are volatile, so a write on one
 * thread is seen by a read on another.
 */
package com.xl.oversea.ad.common.base;

import android.content.Context;
import android.os.Looper;

import app.prefs.HandlerTimer;

import com.xl.oversea.ad.common.bean.BaseAdCache;
import com.xl.oversea.ad.common.bean.adRes.AdvertResource;
import com.xl.oversea.ad.common.callback.IAdCallback;
import com.xl.oversea.ad.common.constant.AdEnumUtilKt;
import com.xl.oversea.ad.common.util.PrintUtilKt;
import com.xl.oversea.ad.common.util.WeakHandler;

import java.util.concurrent.locks.ReentrantLock;

public class WithLoadTimeoutAd extends AbsAd {

  public volatile boolean mAdIsLoadSuccess;
  public volatile boolean mAdIsLoadTimeout;
  public HandlerTimer mHandlerTimer;

  @Override
  public void preloadAd(Context context, String unitId, long loadTimeoutMs, BaseAdCache baseAdCache,
      IAdCallback adCallback) {
    this.mAdCallback = adCallback;
    this.mUnitId = unitId;
    this.mBaseAdCache = baseAdCache;
    // baseAdCache must not be null, because its resource is read here without a check.
    this.mAdRes = mBaseAdCache.getAdRes();
    PrintUtilKt.printAd(mBaseAdCache, "→ start loadAdTimeout timer");
    new WeakHandler.ChainedRef(new ReentrantLock(), null);
    mHandlerTimer = new HandlerTimer(new WeakHandler.ExecHandler(Looper.getMainLooper())) {
      @Override
      public void onTimer() {
        if (!checkAdIsLoadSuccess()) {
          PrintUtilKt.printAd(mBaseAdCache, "← timeout loadAdTimeout timer");
          // The flag is set even when the null checks below stop the report, for example after
          // destroyAd has cleared the callback or resource.
          mAdIsLoadTimeout = true;
          if (mAdCallback == null) {
            return;
          }
          if (mAdRes == null) {
            return;
          }
          final String cusAdType = mAdRes.getCusAdType();
          // Types 002_04 and 002_03 go to onLoadVideoFailure; any other type, null included, goes
          // to onLoadFailure.
          if ("002_04".equals(cusAdType) || "002_03".equals(cusAdType)) {
            mAdCallback.onLoadVideoFailure("timeout_cause_no_fill", AdEnumUtilKt.getErrorCode("timeout_cause_no_fill"));
          } else {
            mAdCallback.onLoadFailure("timeout_cause_no_fill", AdEnumUtilKt.getErrorCode("timeout_cause_no_fill"));
          }
        }
      }
    };

    mHandlerTimer.start(loadTimeoutMs, false);
  }

  @Override
  public void destroyAd() {
    // Clears references without stopping the timer, so a later onTimer sets the timeout flag but
    // returns at the callback check.
    mUnitId = null;
    mAdRes = null;
    mBaseAdCache = null;
    this.mAdCallback = null;
  }

  @Override
  public boolean isInvalidated() {
    return false;
  }

  @Override
  public void showAd() {

  }

  public final boolean checkAdIsLoadTimeout() {
    return this.mAdIsLoadTimeout;
  }

  public final void updateAdIsLoadSuccess() {
    this.mAdIsLoadSuccess = true;
  }

  public final boolean checkAdIsLoadSuccess() {
    return this.mAdIsLoadSuccess;
  }

  public final void destroyLoadAdTimeoutTimer() {
    PrintUtilKt.printAd(mBaseAdCache, "← destroy loadAdTimeout timer");

    // The null check makes a second call only log.
    if (null != mHandlerTimer) {
      mHandlerTimer.stop();
      mHandlerTimer = null;
    }
  }

}
