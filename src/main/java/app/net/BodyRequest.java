package app.net;

import com.android.volley.Response;

import app.sign.RequestPayload;

import java.io.UnsupportedEncodingException;

public abstract class BodyRequest<T> extends SignedRequest<T> {

    public BodyRequest(int method, String url, String jsonDataHashString,
                       Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, jsonDataHashString, listener, errorListener);
    }

    /**
     * Methods 0 (GET) and 3 (DELETE), or a missing payload or body, send no body. Unlike
     * SignedRequest, an empty body string is sent as zero bytes.
     */
    @Override
    public final byte[] getBody() {
        RequestPayload payload = super.payload;
        if (payload == null || this.getMethod() == 0
            || this.getMethod() == 3) {
            return null;
        }
        if (payload.body == null) {
            return null;
        }
        try {
            return payload.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The content type is JSON instead of the inherited form type.
     */
    @Override
    public String getBodyContentType() {
        return JSON_CONTENT_TYPE;
    }

}
