package commonui.dialog;

import android.view.View;

public class NeutralClickListener implements View.OnClickListener {
    public final CommonAlertDialog host;

    public NeutralClickListener(CommonAlertDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // -3 is DialogInterface.BUTTON_NEUTRAL, handled in CommonAlertDialog.onClick.
        this.host.onClick(this.host, -3);
    }
}
