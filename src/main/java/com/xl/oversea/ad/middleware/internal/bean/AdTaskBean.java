/*
 * Plain holder that pairs an ad instance with a flag recording whether caching it succeeded; the
 * fields are public and also reachable through getters and setters.
 */
package com.xl.oversea.ad.middleware.internal.bean;

import com.xl.oversea.ad.common.base.AbsAd;

public class AdTaskBean {
    public AbsAd adInstance;
    public boolean adCacheSuccess;

    public AbsAd getAdInstance() {
        return adInstance;
    }

    public boolean isAdCacheSuccess() {
        return adCacheSuccess;
    }

    public void setAdCacheSuccess(boolean adCacheSuccess) {
        this.adCacheSuccess = adCacheSuccess;
    }

    public void setAdInstance(AbsAd adInstance) {
        this.adInstance = adInstance;
    }
}
