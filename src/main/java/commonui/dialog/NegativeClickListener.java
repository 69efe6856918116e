/*
 * Turns a tap on the cancel button into BUTTON_NEGATIVE for the dialog, which runs the caller's
 * negative listener or dismisses.
 */
package commonui.dialog;

import android.content.DialogInterface;
import android.view.View;

public class NegativeClickListener implements View.OnClickListener {
    public final CommonAlertDialog host;

    public NegativeClickListener(CommonAlertDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Handled in CommonAlertDialog.onClick.
        this.host.onClick(this.host, DialogInterface.BUTTON_NEGATIVE);
    }
}
