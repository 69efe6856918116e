/*
 * Sends a RequestBuilder's request through OkHttp. It builds an OkHttp Request from the fields,
 * copies the headers and applies the timeout to both connect and read. The call is then enqueued,
 * so ResponseCallback delivers the outcome asynchronously. A URL or method that OkHttp rejects is
 * reported at once as ret -2 with msg "ParameterError".
 */
package app.lanlelio;

import android.text.TextUtils;

import app.request.RequestManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class OkHttpRequest extends LanleLio.RequestBuilder {

    public OkHttpRequest(String url) {
        this.url = url;
    }

    @Override
    public void perform() {
        RequestBody body = null;
        // A null or empty body means no request body. OkHttp refuses methods such as POST without
        // one, and that case lands in the catch below, as does a null method.
        if (!TextUtils.isEmpty(this.body)) {
            body = RequestBody.create(null, this.body.getBytes(Util.UTF_8));
        }

        Request.Builder requestBuilder = null;
        try {
            requestBuilder = new Request.Builder();
            requestBuilder.url(this.url);
            requestBuilder.method(this.method.toUpperCase(Locale.ROOT), body);
        } catch (Exception e) {
            e.printStackTrace();
            requestBuilder = null;
        }
        if (requestBuilder == null) {
            this.deliverFileResult(-2, 0, null, "ParameterError");
            return;
        }
        // A header that OkHttp rejects, such as one with illegal characters, is skipped while the
        // rest are still sent.
        Set<String> keys = headers.keySet();
        for (String key : keys) {
            try {
                requestBuilder.addHeader(key, headers.get(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OkHttpClient.Builder clientBuilder = RequestManager.getInstance().newClientBuilder();
        // The same millisecond value is used for both connect and read, for example 30000 ms by
        // default.
        clientBuilder.connectTimeout(this.timeout, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(timeout, TimeUnit.MILLISECONDS);

        Call call = clientBuilder.build().newCall(requestBuilder.build());
        call.enqueue(new ResponseCallback(this));
    }
}
