package com.xl.basic.xlui;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Status bar helpers for pages.
 */
public class StatusBarHelper {

    /**
     * Lets the page draw under a translucent status bar.
     */
    public static void setTranslucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
