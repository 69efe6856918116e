package app.webbridge.jsapi;

/**
 * Answers xlHttpRequestRaw with the saved response body.
 */
public class RawResponseCallback extends FileRequestCallback {

    public RawResponseCallback(JsApiHandler handler, String fn, String url) {
        super(handler, fn, url);
    }
}
