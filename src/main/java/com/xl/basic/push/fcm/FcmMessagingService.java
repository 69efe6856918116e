/*
 * Turns each incoming Firebase message into a PushMessage and hands it to the push manager's
 * listener on the main thread. The message is dropped when no listener is registered, and
 * deleted-message notices are ignored.
 */
package com.xl.basic.push.fcm;

import android.os.Handler;
import android.os.Looper;

import app.push3.PushManager;
import app.push.fcm.FcmMessageTask;
import app.push.message.PushMessage;
import app.text.Logger;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmMessagingService extends FirebaseMessagingService {
    public Handler mainHandler;

    public FcmMessagingService() {
        // Bound to the main looper, so posted tasks run on the UI thread rather than the messaging
        // worker thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDeletedMessages() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.builder("From: ").append(remoteMessage.getFrom()).toString();
        PushMessage msg = new PushMessage();
        PushMessage.fillFromData(msg, remoteMessage.getData());
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Applied after the data fields, so a notification's title and body take precedence over
        // them.
        if (notification != null) {
            msg.title = notification.getTitle();
            msg.body = notification.getBody();
        }
        PushManager.PushListener listener = PushManager.InstanceHolder.instance.listener;
        if (null != listener) {
            mainHandler.post(new FcmMessageTask(this, listener, msg));
        }
    }
}
