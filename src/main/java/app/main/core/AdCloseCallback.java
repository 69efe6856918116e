package app.main.core;

import com.brinelin.clipstatusvideo.main.AdAniExitActivity;
import com.xl.oversea.ad.common.callback.DefaultAdCallback;

/**
 * Whether the ad closes or fails to show, the activity's exit task runs on its handler after the
 * same 1000 ms delay.
 */
public class AdCloseCallback extends DefaultAdCallback {

    public final AdAniExitActivity activity;

    public AdCloseCallback(AdAniExitActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAdClose(String adType, boolean rewarded, String rewardName, float rewardAmount) {
        AdAniExitActivity.getHandler(activity).postDelayed(AdAniExitActivity.getExitTask(activity), 1000L);
    }

    @Override
    public void onShowFailure(String errorMessage, int errorCode) {
        AdAniExitActivity.getHandler(activity).postDelayed(AdAniExitActivity.getExitTask(activity), 1000L);
    }
}
