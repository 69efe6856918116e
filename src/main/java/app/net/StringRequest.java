/*
 * BaseRequest for plain-text responses. It wraps the address in a StringUrl and builds a
 * TextRequest that carries the body and both listeners.
 */
package app.net;

import com.android.volley.Response;

public class StringRequest extends BaseRequest<String> {

    public StringRequest(int method, String url, String requestBody,
                         Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, new StringUrl(url), requestBody, listener, errorListener);
    }

    @Override
    public ClientRequest<?> createRequest(int method, String url, String requestBody,
                                       Response.Listener<String> listener,
                                       Response.ErrorListener errorListener) {
        return new TextRequest(method, url, requestBody, listener, errorListener);
    }

}
