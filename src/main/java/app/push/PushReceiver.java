package app.push;

import android.content.Context;

import app.startup.ForegroundTracker;
import app.prefs.NotificationUtils;
import app.extras.ShareHelper;
import app.push3.PushManager;
import app.push.message.PushMessage;
import app.sink.StatEvent;

/**
 * Registered by PushNotificationManager; records every received push, then shows it only when
 * notifications are enabled and the push allows display.
 */
public class PushReceiver implements PushManager.PushListener {

    public final PushNotificationManager manager;

    public PushReceiver(PushNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPushReceived(Context context, PushMessage message) {

        // The receive event is sent before any filtering, so pushes dropped below are still
        // counted.
        if (message != null) {
            StatEvent request = ShareHelper.newPushStatEvent("push_receive");
            request.putInt("type", message.type);
            request.putString("push_id", message.pushId);
            request.putInt("push_style", message.contentType);
            request.putInt("broadcast", message.broadcast);
            request.putString("type_id", message.pushType);
            request.putString("skip_type", message.isShow ? "1" : "0");
            request.putString("front_skip_type", message.frontIsShow ? "1" : "0");
            ShareHelper.sendRequest(request);
        }

        if (!NotificationUtils.isNotificationEnabled(context)) {
            // notification is disabled
            return;
        }

        // Cleared on the holder instance, not through this.manager, whenever notifications are
        // enabled, even if this push is then dropped.
        PushNotificationManager.InstanceHolder.instance.notificationSuppressed = false;
        if (message == null || !message.isShow) {
            //its pre show false need drop this push.
            return;
        }
        //When push is received, the application is foreground, and the foreground switch is off
        //not show this push. return.
        if (ForegroundTracker.getInstance().state == 2
                && !message.frontIsShow) {
            return;
        }

        manager.showNotification(context, message);
    }
}
