/*
 * Starts the ad SDK for the network keyed "002". If that network's cloud switch is off, it records
 * a failed init and stops. Otherwise it turns on SDK debug logging when the app's debug flag is
 * set, initialises the SDK from the app id and key, and records a successful init.
 */
package com.xl.oversea.ad.mtg.reward;

import android.content.Context;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.xl.oversea.ad.common.init.AbsAdInit;
import com.xl.oversea.ad.common.internal.AdInitMgr;
import com.xl.oversea.ad.common.internal.AdSdkHelper;

import java.util.Map;

public class MtgAdInit extends AbsAdInit {

  @Override
  public void init(Context context, String appId, String appKey) {
    boolean isCloudSwitchOn = AdInitMgr.instance.checkIfCloudSwitchOn("002");
    if (!isCloudSwitchOn) {
      AdInitMgr.instance.registerInitResult("002", false);
      return;
    }

    if (AdSdkHelper.isDebugOn) {
      MIntegralConstans.DEBUG = true;
    }
    // 获取Mintegral SDK的实例对象
    MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
    // 获取SDK初始化的必要信息
    Map<String, String> map = sdk.getMTGConfigurationMap(appId, appKey);
    // 调用Mintegral SDK的初始化方法
    sdk.init(map, context);

    AdInitMgr.instance.registerInitResult("002", true);
  }
}
