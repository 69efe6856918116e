package app.ui.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides the home tab's spinner once the page has loaded.
 */
public class HomeWebViewClient extends WebViewClient {

    public final HomeFragment fragment;

    public HomeWebViewClient(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        HomeFragment.hideLoading(fragment);
    }
}
