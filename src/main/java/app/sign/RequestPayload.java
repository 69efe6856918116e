package app.sign;

/**
 * A signed request: the full URL with the signature parameters, the body and the method name.
 */
public class RequestPayload {
    public final String url;
    public final String body;
    public final String method;

    public RequestPayload(String url, String body, String method) {
        this.url = url;
        this.body = body;
        this.method = method;
    }
}
