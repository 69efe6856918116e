package commonui.dialog;

import android.view.View;

public class PositiveClickListener implements View.OnClickListener {
    public final CommonAlertDialog host;

    public PositiveClickListener(CommonAlertDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // -1 is DialogInterface.BUTTON_POSITIVE, handled in CommonAlertDialog.onClick.
        this.host.onClick(this.host, -1);
    }
}
