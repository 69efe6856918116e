/*
 * Receives the result of the Glide bitmap load started by NotificationHelper.show and posts the
 * notification either way, so a failed image still yields a notification. It keeps the helper,
 * context, intent, settings and payload captured at show time, because the callbacks arrive later.
 */
package app.push.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.push.message.NotificationSettings;
import app.push.message.PushMessage;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class PushImageTarget extends SimpleTarget<Bitmap> {

    public final Context            context;
    public final Intent             intent;
    public final NotificationHelper helper;
    public final NotificationSettings pushData;
    public final PushMessage           pushPayload;

    public PushImageTarget(
            final NotificationHelper        helper,
            final Context        context,
            final Intent         intent,
            final NotificationSettings pushData,
            final PushMessage           pushPayload) {

        this.helper      = helper;
        this.context     = context;
        this.intent      = intent;
        this.pushData    = pushData;
        this.pushPayload = pushPayload;
    }

    /**
     * On failure, style 0 is forced and the bitmap is null, which works because style 0 reads no
     * bitmap; the payload may also be null here.
     */
    @Override
    public void onLoadFailed(final Exception e, final Drawable errorDrawable) {
        // Sending view
        NotificationHelper.sendNotification(helper, context, intent, pushData, 0, null, pushPayload);
    }

    /**
     * The loaded bitmap is used with the payload's contentType as the style; for example,
     * contentType 3 gives the medium collapsed and big expanded layouts.
     */
    @Override
    public void onResourceReady(final Bitmap         resource,
                    final GlideAnimation<? super Bitmap> transition) {

        // pushPayload must be non-null, because its contentType picks the style.
        // Sending view
        NotificationHelper.sendNotification(helper, context, intent,
                         pushData, pushPayload.contentType,
                        resource, pushPayload);
    }
}
