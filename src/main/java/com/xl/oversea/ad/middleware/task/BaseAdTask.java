/*
 * Holds the state an ad load task works with: the position id, the config, an extra string, a weak
 * context, the reward cache entry and a business callback. Its helpers read per-channel values
 * from a slave entry when one is given, and from the main config otherwise.
 */
package com.xl.oversea.ad.middleware.task;

import android.content.Context;

import com.xl.oversea.ad.common.bean.adRes.AdvertResource;
import com.xl.oversea.ad.common.bean.adRes.SlaveBean;
import com.xl.oversea.ad.common.bean.adRes.UnitIdBean;
import com.xl.oversea.ad.common.callback.IAdCallback;
import com.xl.oversea.ad.common.constant.AdConstant;
import com.xl.oversea.ad.middleware.bean.RewardAdCache;

import java.lang.ref.WeakReference;
import java.util.List;

public class BaseAdTask {

    public String mAdPosId;

    public String mAdResExt;
    public AdvertResource mAdRes;
    public WeakReference<Context> mWeakRefCtx;

    public RewardAdCache mRewardAdCache;
    public IAdCallback mAdBizCallback;

    public String getCusAdType() {
        if (mAdRes == null) {
            return null;
        }
        return mAdRes.getCusAdType();
    }

    public void updateAdResExt(String adResExt) {
        this.mAdResExt = adResExt;
    }

    /**
     * Returns the unit id of the first entry in the slave's list, or in the main config's list
     * when no slave is given; null when the list is missing or empty or its first element is null.
     */
    public String getUnitId(SlaveBean slaveBean) {
        List<UnitIdBean> unitIdBeanList = null;
        if (slaveBean == null) {
            if (mAdRes != null) {
                unitIdBeanList = mAdRes.getChannel_unit_ids();
            }
        } else {
            unitIdBeanList = slaveBean.getChannel_unit_ids();
        }

        if (unitIdBeanList != null && unitIdBeanList.size() > 0) {
            UnitIdBean unitIdBean = unitIdBeanList.get(0);
            if (unitIdBean != null) {
                return unitIdBean.getUnit_id();
            }
        }

        return null;
    }

    /**
     * 超时时间来自slaveBean，slaveBean为空时来自adPosition配置；均无时默认8秒
     */
    public long getLoadTimeoutDuration(SlaveBean slaveBean) {
        int fetchTimeout;
        if (slaveBean == null) {
            if (mAdRes == null) {
                return AdConstant.DEFAULT_LOAD_AD_TIMEOUT;
            }
            fetchTimeout = mAdRes.getChannel_fetch_timeout();
        } else {
            fetchTimeout = slaveBean.getChannel_fetch_timeout();
        }

        return fetchTimeout * 1000L;
    }
}
