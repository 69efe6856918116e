package app.webbridge.jsapi;

import app.concurrent.TaskExecutor;
import app.lanlelio.LanleLio;

/**
 * Answers the page function fn with the response of a request to url.
 */
public class ResponseCallback implements LanleLio.Listener {
    public final JsApiHandler handler;
    public final String fn;
    public final String url;

    public ResponseCallback(JsApiHandler handler, String fn, String url) {
        this.handler = handler;
        this.fn = fn;
        this.url = url;
    }

    @Override
    public void onResult(int ret, int code, String body) {
        TaskExecutor.post(() -> JsApiHandler.forwardResponse(handler, fn, ret == 0, code, body));
    }
}
