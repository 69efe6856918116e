package app.webbridge.jsapi;

/**
 * Answers xlHttpRequestRaw with the saved response body.
 */
public class RawResponseCallback extends FileRequestCallback {

    public RawResponseCallback(JsBridge bridge, String fn, String url) {
        super(bridge, fn, url);
    }
}
