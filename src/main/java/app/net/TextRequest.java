/*
 * Builds a Volley request whose successful response is a String. parseNetworkResponse decodes the
 * bytes with the charset named in the response headers, falling back to utf-8, and attaches a
 * cache entry parsed from the same headers. Any exception while decoding, such as an unknown
 * charset name, is delivered as a ParseError instead.
 */
package app.net;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * 文本响应请求 - 用于解析纯字符串响应
 */
public class TextRequest extends SignedRequest<String> {

    public TextRequest(int method, String url, String requestBody,
                        Response.Listener<String> listener,
                        Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String charset = HttpHeaderParser.parseCharset(
                    response.headers, "utf-8");
            String body = new String(response.data, charset);
            Cache.Entry cache = HttpHeaderParser.parseCacheHeaders(response);
            return Response.success(body, cache);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public String getBodyContentType() {
        int method = getMethod();
        // POST and PUT send CONTENT_TYPE_BODY; GET, DELETE and every other method get
        // CONTENT_TYPE_DEFAULT.
        boolean isPost = (method == Method.POST || method == Method.PUT);

        if (isPost) {
            return CONTENT_TYPE_BODY;
        } else {
            return CONTENT_TYPE_DEFAULT;
        }
    }
}
