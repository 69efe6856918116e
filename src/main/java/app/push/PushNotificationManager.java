/*
 * Routes server pushes to the user: incoming messages become notifications whose click intent
 * targets PushBroadcastReceiver, and clicks are either handled in place or passed to
 * LaunchActivity, depending on whether the app looks foreground. The constructor sets a
 * PushReceiver as the listener on the shared PushManager, so the singleton must exist before
 * pushes reach that listener. handleClick picks a PushBuilder by message type, runs it, then
 * reports a push_click event and records the launch source. The notification-permission dialog
 * time is also stamped here, in the PushManager's preference store.
 */
package app.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import app.startup.ForegroundTracker;
import app.startup.LaunchSource;
import app.main.core.AppState;
import app.push2.PageJumpBuilder;
import app.push2.PushBuilder;
import app.push2.PushHandler;
import app.prefs.PreferenceStore;
import app.extras.ShareHelper;
import app.push3.PushManager;
import app.push.message.NotificationSettings;
import app.push.message.PushMessage;
import app.push.notification.NotificationHelper;
import app.sink.StatEvent;

import com.brinelin.clipstatusvideo.launch.LaunchActivity;
import com.brinelin.clipstatusvideo.push.PushBroadcastReceiver;
import com.max.game.online.R;

import java.util.List;

public class PushNotificationManager {

    /**
     * Holder idiom: the instance is created when InstanceHolder is first touched, and the private
     * constructor makes it the only one.
     */
    public static class InstanceHolder {

        public static PushNotificationManager instance = new PushNotificationManager();
    }

    private PushNotificationManager() {
        // Runs after pushSettings is initialised and points that same PushManager at a
        // PushReceiver bound to this manager.
        PushManager.InstanceHolder.instance.listener = new PushReceiver(this);
    }

    public PushManager pushSettings = PushManager.InstanceHolder.instance;

    /**
     * PushReceiver sets this to false whenever a push arrives while notifications are enabled.
     */
    public boolean notificationSuppressed;

    public final void startLaunchActivity(Context context, PushMessage message) {
        Intent launchIntent = new Intent(context, LaunchActivity.class);
        launchIntent.putExtra("extra_push_original_msg", message);
        launchIntent.putExtra("extra_push_is_from_server", true);
        launchIntent.putExtra("from_push", "push");
        // Starting an activity from a non-Activity context, such as a broadcast receiver, needs a
        // new task.
        if (!(context instanceof Activity)) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launchIntent);
    }

    public void handleClick(Context context, PushMessage message, boolean appForeground) {
        if (context == null || message == null) {
            return;
        }

        // A message without a message id is dropped entirely: no page opens and no click is
        // reported.
        if (TextUtils.isEmpty(message.googleMessageId)) {
            return;
        }

        PushBuilder builder;
        // Types 2 and 6 open a link through PageJumpBuilder; type 1 and every other type go to
        // PushHandler.
        switch (message.type) {
            case 1:
                builder = new PushHandler(message);
                break;
            case 2:
                builder = new PageJumpBuilder(message);
                break;
            case 6:
                builder = new PageJumpBuilder(message);
                break;
            default:
                builder = new PushHandler(message);
                break;
        }
        builder.show(context);

        // When extraFlag is set the click event is skipped, but LaunchSource.record still runs,
        // with 4 instead of 3.
        if (!message.extraFlag) {
            // Carries the same fields as the push_receive event that PushReceiver sends, plus
            // message_id.
            StatEvent request = ShareHelper.newPushStatEvent("push_click");
            request.putInt("type", message.type);
            request.putString("push_id", message.pushId);
            request.putString("message_id", message.googleMessageId);
            request.putInt("push_style", message.contentType);
            request.putInt("broadcast", message.broadcast);
            request.putString("type_id", message.pushType);
            request.putString("skip_type", message.isShow ? "1" : "0");
            request.putString("front_skip_type", message.frontIsShow ? "1" : "0");
            ShareHelper.sendRequest(request);
        }
        //push_click
        LaunchSource.record(message.extraFlag ? 4 : 3);

    }

    public void saveNotificationDialogTime() {
        // Going through pushSettings writes the time to the same store whose
        // shouldShowPermissionDialog gates the dialog; apply() saves the wall-clock millis
        // asynchronously.
        PreferenceStore store = pushSettings.store.preferences;
        long currentTimeMillis = System.currentTimeMillis();
        store.preferences.edit().putLong("key_notification_permission_dlg_show_time", currentTimeMillis).apply();
    }

    public final boolean isAppInForeground(Context context) {
        boolean isForeground;
        // The tracker alone is not enough: if AppState marks the app as exited, it counts as
        // background and dispatchPush goes through LaunchActivity.
        if (ForegroundTracker.getInstance().isForeground()
                && AppState.Holder.instance.exited) {
            isForeground = false;
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo runningTaskInfo = null;
            if (activityManager != null) {
                // getRunningTasks(1) returns at most the top task; an empty list leaves
                // runningTaskInfo null, which counts as background.
                List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
                if (taskInfos.size() != 0) {
                    runningTaskInfo = taskInfos.get(0);
                }
            }
            // The top task counts as foreground if it holds several activities,
            // the tracker reports foreground, or only the main activity is open.
            if (runningTaskInfo != null &&
                    (runningTaskInfo.numActivities > 1 ||
                            ForegroundTracker.getInstance().isForeground() ||
                            (runningTaskInfo.numActivities == 1 && TextUtils.equals(runningTaskInfo.baseActivity.getClassName(),
                                    "com.brinelin.clipstatusvideo.main.MainActivity")))) {
                isForeground = true;
            } else {
                isForeground = false;
            }
        }
        return isForeground;
    }

    public void dispatchPush(Context context, PushMessage pushMessage) {
        // In the foreground the click is handled directly with appForeground true; otherwise the
        // message is handed to LaunchActivity as an extra.
        if (InstanceHolder.instance.isAppInForeground(context)) {
            //app in foreground, boardcast get msg.
            PushNotificationManager.InstanceHolder.instance.handleClick(context, pushMessage, true);
        } else {
            //App is in the background, launch to start boardcast.
            PushNotificationManager.InstanceHolder.instance.startLaunchActivity(context, pushMessage);
        }
    }

    public final void showNotification(Context context, PushMessage message) {
        NotificationSettings settings = new NotificationSettings();
        // The message fields are copied first and the icons and color are set after, so these app
        // resources replace any values that copyFromMessage set.
        NotificationSettings.copyFromMessage(message, settings);
        // The icons are mipmap ids and the color a resolved color int; NotificationHelper gets
        // them in this form.
        settings.smallIconRes = R.mipmap.ic_launcher_round;
        settings.largeIconRes = R.mipmap.ic_launcher;
        settings.color = ContextCompat.getColor(context, R.color.colorAccent);

        //init intent
        Intent intent = new Intent(context, PushBroadcastReceiver.class);
        // The click intent targets PushBroadcastReceiver with this action and carries the whole
        // message under the push_type key.
        intent.setAction("com.vid007.vclip.ACTION_PUSH_NOTIFICATION_CLICK");
        intent.putExtra("push_type", message);

        NotificationHelper.InstanceHolder.instance.show(context, intent, settings, message);
    }

}
