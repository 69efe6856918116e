/*
 * Pairs an ad resource with an integer cache status; WithLoadTimeoutAd.preloadAd reads the
 * resource from it.
 */
package com.xl.oversea.ad.common.bean;

import com.xl.oversea.ad.common.bean.adRes.AdvertResource;
import com.xl.oversea.ad.common.constant.AdCacheStatusEnum;

public class BaseAdCache {

  public AdvertResource adRes;

  /**
   * Starts at the init status until setCacheStatus changes it.
   */
  public int cacheStatus = AdCacheStatusEnum.CACHE_STATUS_INIT;

  public AdvertResource getAdRes() {
    return adRes;
  }

  public int getCacheStatus() {
    return cacheStatus;
  }

  public void setAdRes(AdvertResource adRes) {
    this.adRes = adRes;
  }

  public void setCacheStatus(int cacheStatus) {
    this.cacheStatus = cacheStatus;
  }

}
