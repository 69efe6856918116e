/*
 * Holds one ad resource with two flags, one for availability and one for cache success; the class
 * is marked deprecated.
 */
package com.xl.oversea.ad.common.bean;

import com.xl.oversea.ad.common.bean.adRes.AdvertResource;

@Deprecated
public class AdPosCacheBean {

  public AdvertResource adPosBean;
  /* 是否处于可用状态 */
  public boolean isAvailable;
  /* 是否处于缓存成功状态 */
  public boolean isCachedSuccess;

  /**
   * Both flags start false until their setters are called.
   */
  public AdPosCacheBean(AdvertResource adPosBean) {
    this.adPosBean = adPosBean;
  }

  public AdvertResource getAdPosBean() {
    return adPosBean;
  }

  public boolean isAvailable() {
    return isAvailable;
  }

  public boolean isCachedSuccess() {
    return isCachedSuccess;
  }

  public void setAdPosBean(AdvertResource adPosBean) {
    this.adPosBean = adPosBean;
  }

  public void setAvailable(boolean available) {
    isAvailable = available;
  }

  public void setCachedSuccess(boolean cachedSuccess) {
    isCachedSuccess = cachedSuccess;
  }

}
