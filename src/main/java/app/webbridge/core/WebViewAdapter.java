package app.webbridge.core;

import android.view.View;
import android.webkit.ValueCallback;

/**
 * The web view a bridge talks to.
 */
public interface WebViewAdapter {
    View getView();

    String getUrl();

    void evaluateJs(String script, ValueCallback<String> resultCallback);
}
