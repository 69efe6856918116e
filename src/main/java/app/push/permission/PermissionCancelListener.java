/*
 * Stateless negative-button handler for the notification permission dialog: it dismisses the
 * dialog and reports result 0, the counterpart of the confirm handler's result 1.
 */
package app.push.permission;

import android.content.DialogInterface;

import app.extras.ShareHelper;
import app.sink.StatEvent;

public final class PermissionCancelListener implements DialogInterface.OnClickListener {

    public static final PermissionCancelListener instance = new PermissionCancelListener();

    private PermissionCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        StatEvent request = ShareHelper.newStatEvent("manigames_authority", "authority_click_result");
        request.putString("type", "Notification Permission");
        request.putInt("result", 0);
        ShareHelper.sendRequest(request);
    }

}
