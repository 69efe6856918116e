/*
 * Turns push settings and a payload into a system notification. show starts an asynchronous Glide
 * bitmap load, and the PushImageTarget callbacks then call sendNotification, so nothing is posted
 * until the image has loaded or failed. sendNotification picks a plain or custom-view layout from
 * the style number and registers the channel on Android 8 and later. It posts through the
 * NotificationSender singleton and reports a push_show stat event when a payload exists.
 * buildBuilder supplies the base settings that every style shares.
 */
package app.push.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import app.extras.ShareHelper;
import app.push.message.NotificationSettings;
import app.push.message.PushMessage;
import app.sink.StatEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.xl.basic.push.R;

/**
 * Push通知栏显示
 */
public class NotificationHelper {
    public NotificationHelper(PushImageTarget target) {
    }

    /**
     * 解析图片并发送push
     *
     * @param context
     * @param intent
     * @param pushData
     */
    public void show(final Context context, final Intent intent,
                     final NotificationSettings pushData, final PushMessage pushPayload) {


        // Each call gets its own target, so the delayed callbacks see this call's context, intent,
        // settings and payload.
        final PushImageTarget target =
                new PushImageTarget(this, context, intent, pushData, pushPayload);

        // Stays false for a null context, in which case nothing is loaded or posted.
        boolean isValid = false;

        // Only load the image while the context is usable (an activity must be alive)
        if (context != null) {
            if (context instanceof Activity) {

                final Activity activity = (Activity)context;
                // A destroyed or finishing activity drops the push: there is no image load and no
                // notification.
                isValid = !(activity.isDestroyed() || activity.isFinishing());

            } else {
                isValid = true;
            }
        }


        if (!isValid) {
            return;
        }

        final com.bumptech.glide.BitmapRequestBuilder<String, Bitmap> request = Glide.with(context).load(pushData.imageUrl).asBitmap();
        // RESULT caches the center-cropped bitmap on disk rather than the source image, so a
        // repeated URL reuses the cropped result.
        request.diskCacheStrategy(DiskCacheStrategy.RESULT);
        request.centerCrop();
        request.dontAnimate();
        request.into(target);
    }

    /**
     * Style 0 uses only the standard builder and never reads bitmap, which lets the failed-load
     * path pass null. Style 1 uses the small layout collapsed and expanded, and 2 uses the medium
     * layout for both. Style 3 uses medium collapsed and the big layout expanded. Any other
     * nonzero value, for example 7, keeps the medium views assigned first.
     */
    public static void sendNotification(
            final NotificationHelper helper, final Context context,
            final Intent intent, final NotificationSettings pushData,
            final int pushStyle, final Bitmap bitmap,
            final PushMessage push) {

        final Notification notification;

        if (pushStyle == 0) {
            notification = helper.buildBuilder(context, pushData, intent).build();
        } else {

            RemoteViews smallRemoteView = helper.buildMediumContent(context, pushData, bitmap);
            RemoteViews bigRemoteView = helper.buildMediumContent(context, pushData, bitmap);

            if (pushStyle == 1) {

                smallRemoteView = helper.buildSmallContent(context, pushData, bitmap);
                bigRemoteView = helper.buildSmallContent(context, pushData, bitmap);

            } else if (pushStyle == 2) {

                smallRemoteView = helper.buildMediumContent(context, pushData, bitmap);
                bigRemoteView = helper.buildMediumContent(context, pushData, bitmap);

            } else if (pushStyle == 3) {

                smallRemoteView = helper.buildMediumContent(context, pushData, bitmap);
                // The big layout has no builder method, so its play button, title, description and
                // poster are bound inline with the shared view ids.
                bigRemoteView = new RemoteViews(context.getPackageName(),
                                                R.layout.layout_push_custom_big_content);
                bigRemoteView.setViewVisibility(R.id.iv_push_play_btn, View.GONE);
                bigRemoteView.setTextViewText(R.id.tv_push_title, pushData.title);
                bigRemoteView.setTextViewText(R.id.tv_push_desc, pushData.body);
                bigRemoteView.setImageViewBitmap(R.id.iv_push_poster, bitmap);
            }

            final NotificationCompat.Builder notificationBuilder = helper.buildBuilder(context, pushData, intent);
            // The custom views sit on the standard builder, so icons, sound and the tap intent
            // still come from buildBuilder.
            notificationBuilder.setCustomContentView(smallRemoteView);
            notificationBuilder.setCustomBigContentView(bigRemoteView);
            notification = notificationBuilder.build();
        }

        //写通知栏，写在Oreo的notificationChannel里面
        final NotificationSender notificationMgr = NotificationSender.InstanceHolder.instance;

        // Channels exist from Android 8 only; the channel is created before notify so that the
        // builder's channel id refers to a registered channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = null;

            // The id comes from getChannelType() while buildBuilder uses the channelType field;
            // both must give the same id for the notification to use this channel.
            channel = new NotificationChannel(pushData.getChannelType(),
                                              pushData.channelName,
                                              NotificationManager.IMPORTANCE_HIGH);

            // Recreating a channel whose id already exists keeps a single channel, so running this
            // on every push does not multiply channels.
            channel.setBypassDnd(true);

            notificationMgr.notificationManager.createNotificationChannel(channel);

        }

        final int notificationId = pushData.getNotificationId();

        notificationMgr.notificationManager.notify(notificationId, notification);

        // With a null payload the notification is still shown, but no push_show event is sent.
        if (push != null) {
            // Booleans become "1" or "0", and putString URL-encodes every value before storing it.
            final StatEvent request =
                    ShareHelper.newPushStatEvent("push_show")
                    .putInt("type", push.type)
                    .putString("push_id", push.pushId)
                    .putInt("push_style", push.contentType)
                    .putInt("broadcast", push.broadcast)
                    .putString("type_id", push.pushType)
                    .putString("skip_type", push.isShow ? "1" : "0")
                    .putString("front_skip_type", push.frontIsShow ? "1" : "0");

            ShareHelper.sendRequest(request);
        }
    }

    /**
     * Base builder for every style: the channel comes from channelType, a tap sends intent as a
     * broadcast, and the notification is dismissed when tapped.
     */
    public final NotificationCompat.Builder buildBuilder(
            final Context context, final NotificationSettings pushData,
            final Intent  intent) {

        final Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final NotificationCompat.Builder nBuilder =
                new NotificationCompat.Builder(context, pushData.channelType);

        // notificationId is the request code and FLAG_UPDATE_CURRENT is set, so a later push with
        // the same id replaces the earlier intent's extras. Because this is getBroadcast, the
        // intent must address a receiver. FLAG_IMMUTABLE is required from Android 12.
        PendingIntent
        contentIntent = PendingIntent.getBroadcast(context, pushData.notificationId,
                                                   intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        nBuilder.setContentIntent(contentIntent);
        nBuilder.setSmallIcon(pushData.smallIconRes);
        nBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                                   pushData.largeIconRes));
        nBuilder.setTicker(pushData.title);


        nBuilder.setContentTitle(pushData.title);
        nBuilder.setContentText(pushData.body);
        nBuilder.setAutoCancel(true);
        nBuilder.setColor(pushData.color);
        nBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        // Priority, sound and vibration set here apply before Android 8; from then on the
        // channel's IMPORTANCE_HIGH governs them.
        nBuilder.setPriority(Notification.PRIORITY_MAX);
        nBuilder.setSound(pushData.playSound ? sound : null);
        // Values are milliseconds alternating wait and vibrate: {0, 500, 1000, 500} starts at
        // once, vibrates 500, pauses 1000, then vibrates 500; {0, 0} gives no vibration.
        nBuilder.setVibrate(
                pushData.vibrate ? new long[] {0, 500, 1000, 500}
                                 : new long[] {0, 0});
        return nBuilder;
    }

    /**
     * 使用自定义样式时，可以使用这个方法绘制一个小样式
     *
     * @param context
     * @param config
     * @param bitmap
     * @return
     */
    public final RemoteViews buildSmallContent(Context context,
                                          NotificationSettings config, Bitmap bitmap) {
        // Both content builders bind the same view ids on different layouts, so every custom
        // layout must contain the play button, title, description and poster views.
        RemoteViews smallView = new RemoteViews(context.getPackageName(),
                                                R.layout.layout_push_custom_small_content);
        smallView.setViewVisibility(R.id.iv_push_play_btn, View.GONE);
        smallView.setTextViewText(R.id.tv_push_title, config.title);
        smallView.setTextViewText(R.id.tv_push_desc, config.body);
        smallView.setImageViewBitmap(R.id.iv_push_poster, bitmap);
        return smallView;
    }

    /**
     * 使用自定义样式时，可以使用这个方法绘制一个metrialize样式
     *
     * @param context
     * @param config
     * @param bitmap
     * @return
     */
    public final RemoteViews buildMediumContent(Context context,
                                           NotificationSettings config, Bitmap bitmap) {
        RemoteViews mediumView = new RemoteViews(context.getPackageName(),
                                                R.layout.layout_push_custom_meduim_content);
        mediumView.setViewVisibility(R.id.iv_push_play_btn, View.GONE);
        mediumView.setTextViewText(R.id.tv_push_title, config.title);
        mediumView.setTextViewText(R.id.tv_push_desc, config.body);
        mediumView.setImageViewBitmap(R.id.iv_push_poster, bitmap);
        return mediumView;

    }

    /**
     * Shared helper, created with a null target when InstanceHolder is first used.
     */
    public static class InstanceHolder {
        public static NotificationHelper instance = new NotificationHelper(null);
    }

}
