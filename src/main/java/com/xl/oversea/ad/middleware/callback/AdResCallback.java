/*
 * Receives the AdvertResource chosen for an ad position.
 */
package com.xl.oversea.ad.middleware.callback;

import com.xl.oversea.ad.common.bean.adRes.AdvertResource;

/**
 * Description: 广告位配置拉取成功后、开始加载广告前回调
 */
public interface AdResCallback {
    void updateAdRes(AdvertResource adRes);
}
