package com.xl.oversea.ad.common.init;

/**
 * Description: 广告 SDK 初始化结果回调
 */
public interface InitResultCallback {
}
