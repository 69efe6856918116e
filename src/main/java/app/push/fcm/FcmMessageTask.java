package app.push.fcm;

import app.push3.PushManager;
import app.push.message.PushMessage;

import com.xl.basic.push.fcm.FcmMessagingService;

/**
 * Runnable that hands one push message to the dispatcher.
 */
public class FcmMessageTask implements Runnable {

    public final FcmMessagingService service;
    public final PushManager.TokenListener dispatcher;
    public final PushMessage message;

    public FcmMessageTask(final FcmMessagingService service,
                          final PushManager.TokenListener dispatcher,
                          final PushMessage message) {

        this.service    = service;
        this.dispatcher = dispatcher;
        this.message    = message;
    }

    @Override
    public void run() {
        dispatcher.onPushReceived(service, message);
    }
}
