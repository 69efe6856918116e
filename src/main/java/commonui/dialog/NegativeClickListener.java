package commonui.dialog;

import android.view.View;

public class NegativeClickListener implements View.OnClickListener {
    public final CommonAlertDialog host;

    public NegativeClickListener(CommonAlertDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // -2 is DialogInterface.BUTTON_NEGATIVE, handled in CommonAlertDialog.onClick.
        this.host.onClick(this.host, -2);
    }
}
