// Stand-in for the Mintegral ad SDK, written for this build: no network, no real ads.
package com.mintegral.msdk.videocommon.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The SDK's connectivity receiver; the stand-in has no downloads to resume, so it ignores the change. */
public class NetStateOnReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
