/*
 * Body request that sends a JSON content type and parses the response bytes into a JSONObject.
 */
package app.net;

import com.android.volley.ParseError;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public class JsonObjectRequest extends BodyRequest<JSONObject> {


    public JsonObjectRequest(int method, String url, String requestBody,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    public JsonObjectRequest(int method, String url, JSONObject jsonData,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null JSONObject is sent as the text "{}".
        super(method, url, (jsonData == null ? "{}" : jsonData.toString()), listener, errorListener);
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset from the response's Content-Type header, or utf-8 when none
            // is given.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            JSONObject object = new JSONObject(jsonString);
            return Response.success(object, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both the charset failure and a JSON syntax failure become a ParseError, which Volley
            // delivers as an error instead of a response.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
