/*
 * Holds the system NotificationManager that NotificationHelper posts through. It is fetched from
 * the default context when InstanceHolder is first used, by the typed getSystemService overload on
 * Android 8 and later and by service name with a cast before that.
 */
package app.push.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.context.ContextProvider;

public class NotificationSender implements PushCallback {
    public NotificationManager notificationManager;

    public NotificationSender(PushEnvironment environment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = ContextProvider.getDefaultContext().getSystemService(NotificationManager.class);
        } else {
            notificationManager = (NotificationManager) ContextProvider.getDefaultContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    static class InstanceHolder {
        public static NotificationSender instance = new NotificationSender(null);
    }

}
