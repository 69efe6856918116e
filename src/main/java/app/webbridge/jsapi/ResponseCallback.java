package app.webbridge.jsapi;

import app.concurrent.TaskExecutor;
import app.lanlelio.LanleLio;

/**
 * Answers the page function fn with the response of a request to url.
 */
public class ResponseCallback implements LanleLio.Listener {
    public final JsBridge bridge;
    public final String fn;
    public final String url;

    public ResponseCallback(JsBridge bridge, String fn, String url) {
        this.bridge = bridge;
        this.fn = fn;
        this.url = url;
    }

    @Override
    public void onResult(int ret, int code, String body) {
        TaskExecutor.post(() -> JsBridge.forwardResponse(bridge, fn, ret == 0, code, body));
    }
}
