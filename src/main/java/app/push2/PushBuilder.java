/*
 * Base for push click actions: the constructor builds info through createInfo before subclass
 * fields are initialised, and show acts on it.
 */
package app.push2;

import android.content.Context;

import app.push.message.NotificationSettings;
import app.push.message.PushMessage;

public abstract class PushBuilder<INFO extends NotificationSettings> {
    public INFO info;

    public PushBuilder(PushMessage message) {
        info = createInfo(message);
    }

    public abstract INFO createInfo(PushMessage message);

    public abstract void show(Context context);

}
