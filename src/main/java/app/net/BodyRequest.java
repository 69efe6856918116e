package app.net;

import com.android.volley.Response;

import app.sign.RequestPayload;

import java.io.UnsupportedEncodingException;

public abstract class BodyRequest<T> extends SignedRequest<T> {

    public BodyRequest(int method, String url, String requestBody,
                       Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    /**
     * GET and DELETE, or a missing payload or body, send no body. Unlike
     * SignedRequest, an empty body string is sent as zero bytes.
     */
    @Override
    public final byte[] getBody() {
        RequestPayload payload = super.payload;
        if (payload == null || this.getMethod() == Method.GET
            || this.getMethod() == Method.DELETE) {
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
