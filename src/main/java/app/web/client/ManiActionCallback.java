/*
 * Builds one javascript: call per event and loads it through the activity's
 * webView.loadUrlOrScript.
 */
package app.web.client;

import app.screen.receiver.ScreenStateMonitor;

import com.brinelin.clipstatusvideo.web.custom.ImmersiveWebViewActivity;

/**
 * Passes screen events to the page's global G_xl_mani_action. Screen on sends nothing.
 */
public class ManiActionCallback implements ScreenStateMonitor.ScreenListener {

    public final ImmersiveWebViewActivity activity;

    public ManiActionCallback(ImmersiveWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenOn() {
        // nothing to do
    }

    @Override
    public void onScreenOff() {
        // Code 2 marks screen off and is followed by the current epoch milliseconds; a clock
        // reading of 12345 gives javascript:window.G_xl_mani_action(2,12345).
        String url = new StringBuilder("javascript:window.G_xl_mani_action(2,")
                .append(System.currentTimeMillis())
                .append(")")
                .toString();
        activity.webView.loadUrlOrScript(url);
    }

    @Override
    public void onUserPresent() {
        // Same shape with code 3 for the user-present event.
        String url = new StringBuilder("javascript:window.G_xl_mani_action(3,")
                .append(System.currentTimeMillis())
                .append(")")
                .toString();
        activity.webView.loadUrlOrScript(url);
    }
}
