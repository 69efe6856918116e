/*
 * Asks the user to turn on notifications for the app. showPermissionDialog shows a confirm dialog
 * only when notifications are off and the PushManager store allows it. Confirming reports result 1
 * and opens a notification settings screen; cancelling goes to PermissionCancelListener, which
 * reports result 0. The dialog time is saved through PushNotificationManager once the dialog is
 * shown, and also whenever notifications are already enabled.
 */
package app.push.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import app.push.PushNotificationManager;
import app.prefs.NotificationUtils;
import app.extras.ShareHelper;
import app.sink.StatEvent;
import commonui.dialog.CommonAlertDialog;

import com.max.game.online.R;

public class NotificationPermissionHelper {

    public final void openAppSettings(Context context) {
        // A package: URI opens the app-details screen for this app instead of a list of apps.
        final Uri uri = Uri.parse("package:" + context.getPackageName());
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    public void showPermissionDialog(final Context context) {
        boolean isEnabled = NotificationUtils.isNotificationEnabled(context);
        // If notifications are off but the store declines, nothing is shown and no time is saved.
        if (!isEnabled
                && PushNotificationManager.InstanceHolder.instance.pushSettings.store.shouldShowPermissionDialog()) {
            CommonAlertDialog commonDlg = new CommonAlertDialog(context);
            TextView cancelView = commonDlg.views.cancelButton;
            if (cancelView != null) {
                cancelView.setText(R.string.dialog_button_text_cancel);
            }
            TextView confirmView = commonDlg.views.confirmButton;
            if (confirmView != null) {
                confirmView.setText(R.string.dialog_button_text_confirm);
            }
            TextView titleView = commonDlg.views.title;
            if (titleView != null) {
                titleView.setText(R.string.permission_notification_dlg_title);
            }
            TextView contentView = commonDlg.views.content;
            if (contentView != null) {
                contentView.setText(R.string.permission_notification_dlg_content);
            }
            // Back presses and outside taps cannot close it, so the dialog ends only through one
            // of its two buttons.
            commonDlg.setCancelable(false);
            commonDlg.negativeListener = PermissionCancelListener.instance;
            commonDlg.positiveListener = (dialog, which) -> {
                StatEvent request = ShareHelper.newStatEvent(
                        "manigames_authority", "authority_click_result");
                request.putString("type", "Notification Permission");
                request.putInt("result", 1);
                ShareHelper.sendRequest(request);

                // On OPPO devices the ColorOS notification manager activity is tried first, with
                // the package name and app name passed as extras.
                if ("OPPO".equalsIgnoreCase(Build.MANUFACTURER)) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.putExtra("pkg_name", context.getPackageName());
                    intent.putExtra("app_name", context.getResources().getString(R.string.app_name));
                    ComponentName componentName = ComponentName.unflattenFromString(
                            "com.coloros.notificationmanager/.AppDetailPreferenceActivity");
                    intent.setComponent(componentName);
                    // Any failure to start it, for example when the component is absent on the
                    // device, falls back to the standard app-details screen.
                    try {
                        context.startActivity(intent);
                    } catch (Throwable t) {
                        openAppSettings(context);
                    }
                } else {
                    openAppSettings(context);
                }
                // The dialog is dismissed after a settings screen is started, on either path.
                dialog.dismiss();
            };
            // The time is saved as soon as the dialog appears, not when a button is pressed.
            commonDlg.show();

            //save show time
            PushNotificationManager.InstanceHolder.instance.saveNotificationDialogTime();
        }

        // When notifications are enabled, every call stamps the time again.
        if (isEnabled) {
            //save show time
            PushNotificationManager.InstanceHolder.instance.saveNotificationDialogTime();
        }
    }

}
