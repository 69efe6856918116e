/*
 * Close button listener that finishes BrowserActivity, first sending the user back to the main
 * screen when it was opened from "first_access".
 */
package browser.client;

import android.view.View;

import com.brinelin.clipstatusvideo.web.browser.BrowserActivity;

public class CloseClickListener implements View.OnClickListener {

    public final BrowserActivity activity;

    public CloseClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ("first_access".equals(BrowserActivity.getFrom(activity))) {
            BrowserActivity.backToMain(activity);
        }

        // finish runs in every case, after any return to main.
        activity.finish();
    }
}
