/*
 * Sets the contract every ad type follows: a subclass keeps the callback, ad resource, unit id and
 * cache entry in these shared fields, then implements preloading with a timeout, showing,
 * destroying and an invalidation check.
 */
package com.xl.oversea.ad.common.base;

import android.content.Context;

import com.xl.oversea.ad.common.bean.BaseAdCache;
import com.xl.oversea.ad.common.bean.adRes.AdvertResource;
import com.xl.oversea.ad.common.callback.IAdCallback;

public abstract class AbsAd {

  /* default ad load timeout duration */
  public static final int DEFAULT_AD_LOAD_TIMEOUT_DURATION_S = 8;
  /**
   * 8 seconds times 1000 gives 8000 ms.
   */
  public static final int DEFAULT_AD_LOAD_TIMEOUT_DURATION_MS =
      DEFAULT_AD_LOAD_TIMEOUT_DURATION_S * 1000;

  public IAdCallback mAdCallback;
  public AdvertResource mAdRes;
  public String mUnitId;
  public BaseAdCache mBaseAdCache;

  public abstract void preloadAd(
      Context context, String unitId, long loadTimeoutMs, BaseAdCache baseAdCache,
      IAdCallback adCallback);

  public abstract void destroyAd();

  public abstract void showAd();

  public abstract boolean isInvalidated();

}
