/*
 * Forwards WebView page start and finish events to the hosting WebViewActivity hooks, working out
 * three display flags from the URL on start.
 */
package app.web.client;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面加载监听器
 */
public class PageLoadClient extends WebViewClient {

    public final WebViewActivity activity;

    public PageLoadClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.onPageEnded(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // 是否隐藏返回按钮,默认不隐藏
        boolean isShowStatusBar = TextUtils.isEmpty(url) || !url.contains("xl_no_back=0");
        // 头部标题类型,支持:头部居中显示系统title或者网页title
        boolean isShowNavTitle = TextUtils.isEmpty(url) || !url.contains("xl_titletype=1");
        // H5 webview页面虚拟按键隐藏
        boolean isShowSystemUi = TextUtils.isEmpty(url) || !url.contains("xl_no_virtualbtn=0");
        // Each flag is true unless the URL text contains its marker, matched as a substring. A
        // null or empty URL leaves all three true, and a URL ending in ?xl_no_back=0 makes only
        // isShowStatusBar false.
        activity.onPageStarting(view, url, favicon, isShowStatusBar, isShowNavTitle, isShowSystemUi);
    }
}
