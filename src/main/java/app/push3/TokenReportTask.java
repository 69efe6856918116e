/*
 * Sends one token registration as a Runnable. run builds a JSON body with the tokens and the
 * device model, brand and Android release, and queues a Volley POST through ShareHelper. Both
 * listeners get this task so they can read its user id and tokens when the reply arrives.
 */
package app.push3;

import android.os.Build;

import app.config.device.AppConstants;
import app.extras.ShareHelper;
import app.net.BaseRequest;
import app.net.JsonRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenReportTask implements Runnable {
    public final String userId;
    public final String fcmPushToken;
    public final String miPushToken;

    public TokenReportTask(TokenReporter reporter, String userId, String fcmPushToken, String miPushToken) {
        this.userId = userId;
        this.fcmPushToken = fcmPushToken;
        this.miPushToken = miPushToken;
    }

    @Override
    public void run() {
        String message = "start report Token--token=\n" +
                "userId = " + userId + "\n" +
                "FcmPushToken = " + fcmPushToken + "\n" +
                "MiPushToken = " + miPushToken;

        try {
            JSONObject request = new JSONObject();
            request.put("user", 0);
            request.put("token", fcmPushToken);
            request.put("mi_token", miPushToken);
            request.put("model", Build.MODEL);
            request.put("make", Build.BRAND);
            request.put("osv", Build.VERSION.RELEASE);

            String url = AppConstants.productUrl("/sisyphus/register");
            TokenReportSuccessListener successListener = new TokenReportSuccessListener(this);
            TokenReportErrorListener errorListener = new TokenReportErrorListener(this);
            BaseRequest registerRequest = new JsonRequest(Request.Method.POST, url, request.toString(),
                    successListener, errorListener);
            // DefaultRetryPolicy takes a 10000 ms timeout, 2 retries and a backoff multiplier of
            // 1.0. That allows up to three attempts, each with the same 10 second timeout.
            registerRequest.retryPolicy = new DefaultRetryPolicy(10000, 2, 1.0F);
            ShareHelper.enqueueRequest(registerRequest);
        } catch (JSONException e) {
            // A JSONException while building the body is printed, and no request is queued.
            e.printStackTrace();
        }
    }
}
