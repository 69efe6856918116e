/*
 * Handles a retry click on the network error page. It first sends a click statistic tagged with
 * the current screen. Then, if the device is online, it clears the page and reloads it; offline,
 * it only shows a toast. Because the report is sent before the connection check, clicks made with
 * no network are still counted.
 */
package app.jsbridge;

import android.view.View;

import app.device.DeviceIdentity;
import app.extras.ShareHelper;
import app.network.constants.NetworkConstants;
import app.sink.StatEvent;
import app.toast.ToastUtils;

import com.brinelin.clipstatusvideo.app.StatusApplication;
import com.brinelin.clipstatusvideo.main.MainActivity;
import com.brinelin.clipstatusvideo.web.custom.ImmersiveWebViewActivity;
import com.brinelin.clipstatusvideo.web.custom.webview.CustomWebView;

public class RetryClickListener implements View.OnClickListener {
    public final CustomWebView webView;

    public RetryClickListener(CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        // Only MainActivity ("home_page") and ImmersiveWebViewActivity ("game_detail") send a
        // report; with any other activity in front, no event is sent.
        if (StatusApplication.getCurrentActivity() instanceof MainActivity) {
            StatEvent reportRequest = ShareHelper.newStatEvent(NetworkConstants.networkError,
                    "network_error_popup_click");
            reportRequest.putString("from",
                    "home_page");
            reportRequest.putString("clickid",
                    "retry");
            ShareHelper.sendRequest(reportRequest);
        } else if (StatusApplication.getCurrentActivity() instanceof ImmersiveWebViewActivity) {
            StatEvent reportRequest = ShareHelper.newStatEvent(NetworkConstants.networkError,
                    "network_error_popup_click");
            reportRequest.putString("from",
                    "game_detail");
            reportRequest.putString("clickid",
                    "retry");
            ShareHelper.sendRequest(reportRequest);
        }

        if (!DeviceIdentity.isConnected(webView.getContext())) {
            ToastUtils.showNoNetworkToast(webView.getContext());
            return;
        }
        // The content is cleared before the reload, the same step onReceivedError takes before it
        // shows the error page.
        CustomWebView.clearPageContent(webView);
        webView.reload();
    }
}
