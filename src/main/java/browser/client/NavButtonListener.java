/*
 * Handles navigation bar items for BrowserActivity by index: 0 reloads the WebView unless a load
 * is in progress, and 1 goes back when history allows and then refreshes the nav buttons. Each
 * branch first checks that the activity has a WebView. The only caller here, NavClickListener,
 * passes 0.
 */
package browser.client;

import android.view.View;

import com.brinelin.clipstatusvideo.web.browser.BrowserActivity;

public class NavButtonListener implements NavBar.NavListener {

    public final BrowserActivity activity;

    public NavButtonListener(BrowserActivity activity) {
        this.activity = activity;
    }

    public void onNavItemClick(View view, int which) {
        if (which != 2) {
            // 0: reload, 1: back, 2: forward
            if (which == 0) {
                if (BrowserActivity.getWebView(activity) != null) {
                    // A reload requested while a page is still loading is ignored rather than
                    // restarting the load.
                    if (!BrowserActivity.getWebView(activity).isLoading()) {
                        BrowserActivity.getWebView(activity).reload();
                    }
                }
            } else if (which == 1) {
                if (BrowserActivity.getWebView(activity) != null) {
                    if (BrowserActivity.getWebView(activity).canGoBack()) {
                        // Nothing happens when there is no back history.
                        BrowserActivity.getWebView(activity).goBack();

                        // Update nav state
                        BrowserActivity.refreshNavButtons(activity);
                    }
                }
            } else if (which == 2) {
                if (BrowserActivity.getWebView(activity) != null) {
                    if (BrowserActivity.getWebView(activity).canGoForward()) {
                        BrowserActivity.getWebView(activity).goForward();

                        // Update nav state
                        BrowserActivity.refreshNavButtons(activity);
                    }
                }
            }
        }
    }

}
