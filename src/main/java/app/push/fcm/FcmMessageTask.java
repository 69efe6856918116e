/*
 * Bundles a messaging service, a push listener and one message so the delivery can be queued as a
 * Runnable; run passes the service and message to the listener on whichever thread executes it.
 */
package app.push.fcm;

import app.push3.PushManager;
import app.push.message.PushMessage;

import com.xl.basic.push.fcm.FcmMessagingService;

/**
 * Runnable that hands one push message to the listener.
 */
public class FcmMessageTask implements Runnable {

    public final FcmMessagingService service;
    public final PushManager.PushListener listener;
    public final PushMessage message;

    public FcmMessageTask(final FcmMessagingService service,
                          final PushManager.PushListener listener,
                          final PushMessage message) {

        this.service    = service;
        this.listener   = listener;
        this.message    = message;
    }

    @Override
    public void run() {
        listener.onPushReceived(service, message);
    }
}
