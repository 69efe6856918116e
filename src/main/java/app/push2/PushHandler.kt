/*
 * Turns a push message into NotificationSettings by copying the message into a new instance.
 * Showing it opens MainActivity with the source tag "push".
 */
package app.push2

import android.content.Context
import app.push.message.NotificationSettings
import app.push.message.PushMessage
import com.brinelin.clipstatusvideo.main.MainActivity

/**
 * 推送消息
 */
class PushHandler(message: PushMessage) : PushBuilder<NotificationSettings>(message) {
    override fun createInfo(message: PushMessage): NotificationSettings {
        return NotificationSettings().also {
            NotificationSettings.copyFromMessage(message, it)
        }
    }

    override fun show(context: Context) {
        MainActivity.startFromPush(context, "push")
    }
}
