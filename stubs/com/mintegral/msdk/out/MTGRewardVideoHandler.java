// Stand-in for the Mintegral ad SDK, written for this build: no network, no real ads.
// load() answers later on the main looper: onLoadSuccess, then onVideoLoadSuccess; with the system
// property "mintegral.stub.nofill" set to "true" it answers onVideoLoadFail instead. With "mintegral.stub.click"
// set to "true" the user clicks each ad shown.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MTGRewardVideoHandler {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String unitId;
    private volatile RewardVideoListener listener;
    private volatile boolean ready;

    public MTGRewardVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (Boolean.getBoolean("mintegral.stub.nofill")) {
            main.post(() -> {
                if (listener != null) listener.onVideoLoadFail("no fill");
            });
            return;
        }
        main.post(() -> {
            if (listener != null) listener.onLoadSuccess(unitId);
        });
        main.post(() -> {
            ready = true;
            if (listener != null) listener.onVideoLoadSuccess(unitId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** One show per fill: onAdShow, (a click,) onVideoComplete, then a rewarded close. */
    public void show(String unitId) {
        if (!ready) {
            main.post(() -> {
                if (listener != null) listener.onShowFail("not ready");
            });
            return;
        }
        ready = false;
        main.post(() -> {
            if (listener != null) listener.onAdShow();
        });
        if (Boolean.getBoolean("mintegral.stub.click")) {
            main.post(() -> {
                if (listener != null) listener.onVideoAdClicked(unitId);
            });
        }
        main.post(() -> {
            if (listener != null) listener.onVideoComplete(unitId);
        });
        main.post(() -> {
            if (listener != null) listener.onAdClose(true, "reward", 1f);
        });
    }
}
