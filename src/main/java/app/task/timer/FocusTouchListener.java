/*
 * Asks the touched view for focus on each touch without consuming the event.
 */
package app.task.timer;

import android.view.MotionEvent;
import android.view.View;

import com.brinelin.clipstatusvideo.web.browser.webview.BrowserWebView;

public class FocusTouchListener implements View.OnTouchListener {
    public FocusTouchListener(BrowserWebView webView) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.requestFocus();
        // Returning false lets the view's normal touch handling run as well.
        return false;
    }
}
