// Stand-in for the Mintegral ad SDK, written for this build: no network, no real ads.
// load() answers later on the main looper: onLoadSuccess, then onVideoLoadSuccess; with the system
// property "mintegral.stub.nofill" set to "true" it answers onVideoLoadFail instead.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MTGInterstitialVideoHandler {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String unitId;
    private volatile InterstitialVideoListener listener;
    private volatile boolean ready;

    public MTGInterstitialVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(InterstitialVideoListener listener) {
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

    /** One show per fill: onAdShow, onVideoComplete, then a close after a full view. */
    public void show() {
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
        main.post(() -> {
            if (listener != null) listener.onVideoComplete(unitId);
        });
        main.post(() -> {
            if (listener != null) listener.onAdClose(true);
        });
    }
}
