/*
 * Reacts only to the two notification-click broadcast actions. It reads the PushMessage from the
 * push_type extra and passes it, with the context, to the PushNotificationManager singleton; every
 * other action is ignored.
 */
package com.brinelin.clipstatusvideo.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.push.PushNotificationManager;
import app.push.message.PushMessage;
import app.text.Logger;

public class PushBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();

        // TextUtils.equals accepts a null action, which simply matches neither string.
        if (TextUtils.equals(action, "com.vid007.vclip.ACTION_PUSH_NOTIFICATION_CLICK") ||
                TextUtils.equals(action, "com.vid007.vclip.ACTION_PERMANENT_NOTIFICATION_CLICK")) {
            PushMessage pushOriginalMsg = intent.getParcelableExtra("push_type");

            // The built text and the setting value are not used.
            Logger.newBuilder("pushOriginalMsg = ").append(pushOriginalMsg.type).toString();

            PushNotificationManager.InstanceHolder.instance.dispatchPush(context, pushOriginalMsg);
        }
    }

}
