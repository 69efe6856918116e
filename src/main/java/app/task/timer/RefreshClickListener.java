/*
 * Click listener that clears a BrowserWebView and reloads it, or shows a no-network toast when the
 * device reports no network.
 */
package app.task.timer;

import android.view.View;

import app.device.DeviceIdentity;
import app.toast.ToastUtils;

import com.brinelin.clipstatusvideo.web.browser.webview.BrowserWebView;

public class RefreshClickListener implements View.OnClickListener {

    public final BrowserWebView webView;

    public RefreshClickListener(BrowserWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View view) {
        if (!DeviceIdentity.isNetworkAvailable(webView.getContext())) {
            ToastUtils.showNoNetworkToast(webView.getContext());
            // Returning here leaves the current page and its content untouched.
            return;
        }
        BrowserWebView.clearContent(webView);
        webView.reload();
    }
}
