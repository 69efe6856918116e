/*
 * Collects the values for one notification: its id, channel, icons, sound and vibration flags,
 * color, and the title, body and image text. copyFromMessage fills an existing instance from a
 * PushMessage.
 */
package app.push.message;

import app.context.ContextProvider;
import app.push.notification.PushCounter;

import com.xl.basic.push.R;

public class NotificationSettings {
    public int notificationId;
    public String channelName;
    public String channelType = "channel_type_normal";

    public int smallIconRes;
    public boolean playSound;
    public boolean vibrate;
    public int largeIconRes;

    public int color;

    public String title;
    public String body;
    public String imageUrl;

    public NotificationSettings() {
    }

    public NotificationSettings(int type) {
    }

    /**
     * Returns without change when sourceMessage is null, and notificationSettings must be
     * non-null. Icons and color are left as they are.
     */
    public static void copyFromMessage(PushMessage sourceMessage, NotificationSettings notificationSettings) {
        if (sourceMessage == null) {
            return;
        }
        notificationSettings.setChannelType(sourceMessage.pushId);

        // Both channel strings come from app resources through ContextProvider's default context,
        // replacing the field's initial channel_type_normal.
        notificationSettings.channelType = ContextProvider.getDefaultContext().getResources().getString(R.string.default_notification_channel_id);
        notificationSettings.channelName = ContextProvider.getDefaultContext().getResources().getString(R.string.default_notification_channel_name);

        // messages without their own id take the next number of the shared counter
        notificationSettings.notificationId = sourceMessage.notificationId == 0 ? PushCounter.sequence++
                : sourceMessage.notificationId;

        // Text and flags are copied as they are, so a null title or body in the message stays null
        // here.
        notificationSettings.title = sourceMessage.title;
        notificationSettings.body = sourceMessage.body;
        notificationSettings.imageUrl = sourceMessage.imageUrl;

        notificationSettings.playSound = sourceMessage.sound;
        notificationSettings.vibrate = sourceMessage.vibrate;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
    }
}
