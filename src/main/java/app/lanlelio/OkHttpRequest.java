package app.lanlelio;

import android.text.TextUtils;

import app.request.RequestManager;

import f.D;
import f.F;
import f.G;
import f.I;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Sends through a client built from RequestManager, with this request's timeout.
 */
public class OkHttpRequest extends LanleLio.RequestBuilder {

    public OkHttpRequest(String url) {
        this.url = url;
    }

    @Override
    public void perform() {
        I body = null;
        // A null or empty body sends no body at all.
        if (!TextUtils.isEmpty(this.body)) {
            body = I.a(null, this.body.getBytes(f.a.e_2.i));
        }

        G.a_2 requestBuilder = null;
        // A bad URL or a null method is reported as ret -2 "ParameterError", and nothing is sent.
        try {
            requestBuilder = new G.a_2();
            requestBuilder.a(this.url);
            requestBuilder.a(this.method.toUpperCase(), body);
        } catch (Exception e) {
            e.printStackTrace();
            requestBuilder = null;
        }
        if (requestBuilder == null) {
            this.deliverFileResult(-2, 0, null, "ParameterError");
            return;
        }
        Set<String> keys = headers.keySet();
        for (String key : keys) {
            // A header pair the builder rejects is skipped; the rest are still sent.
            try {
                final String v = headers.get(key);
                requestBuilder.c_4.a(key, v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        D.a_2 cb = RequestManager.getInstance().newClientBuilder();
        // timeout is in milliseconds for both settings.
        cb.y = f.a.e_2.a("timeout", this.timeout, TimeUnit.MILLISECONDS);
        cb.a(timeout, TimeUnit.MILLISECONDS);

        f.f_2 call = cb.a().a(requestBuilder.a());
        ResponseCallback cc = new ResponseCallback(this);
        F realCall = (F) call;
        realCall.a(cc);
    }
}
