/*
 * Turns a push into a link to open. createInfo copies the message into CustomNotificationSettings
 * and picks the link and landing type, and show passes them to LinkHandler with the source push.
 */
package app.push2;

import android.content.Context;
import android.text.TextUtils;

import app.navigation.LinkHandler;
import app.push.message.CustomNotificationSettings;
import app.push.message.NotificationSettings;
import app.push.message.PushMessage;

public class PageJumpBuilder extends PushBuilder<CustomNotificationSettings> {

    public PageJumpBuilder(PushMessage message) {
        super(message);
    }

    @Override
    public CustomNotificationSettings createInfo(PushMessage message) {
        CustomNotificationSettings customSettings = new CustomNotificationSettings();
        NotificationSettings.copyFromMessage(message, customSettings);

        // A non-empty resource takes precedence over jumpUrl.
        if (TextUtils.isEmpty(message.getResource())) {
            customSettings.linkUrl = message.jumpUrl;
        } else {
            customSettings.linkUrl = message.getResource();
        }
        customSettings.landType = message.landType;
        return customSettings;
    }

    @Override
    public void show(Context context) {
        String landType = info.landType;
        // An empty or null landType means 1; otherwise the value is parsed, so "3" gives 3, and
        // non-numeric text throws NumberFormatException.
        int landingType = TextUtils.isEmpty(landType) ? 1 : Integer.valueOf(landType);
        LinkHandler.openLink(context, info.linkUrl, "", landingType, "push");
    }
}
