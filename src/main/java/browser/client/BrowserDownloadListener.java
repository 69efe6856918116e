/*
 * Download listener for BrowserActivity whose callback does nothing, so downloads the WebView
 * offers are neither started nor reported.
 */
package browser.client;

import android.webkit.DownloadListener;

import com.brinelin.clipstatusvideo.web.browser.BrowserActivity;

public class BrowserDownloadListener implements DownloadListener {

    public BrowserDownloadListener(BrowserActivity activity) {
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    }
}
