/*
 * Cache entry for a reward ad position that extends the shared ad cache with a reference to the
 * task loading its ad.
 */
package com.xl.oversea.ad.middleware.bean;

import com.xl.oversea.ad.common.bean.BaseAdCache;
import com.xl.oversea.ad.middleware.task.RewardAdTask;

public class RewardAdCache extends BaseAdCache{
    public RewardAdTask rewardAdTask;

    public RewardAdTask getRewardAdTask() {
        return rewardAdTask;
    }

    public void setRewardAdTask(RewardAdTask rewardAdTask) {
        this.rewardAdTask = rewardAdTask;
    }
}
