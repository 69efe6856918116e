/*
 * Volley success callback for one TokenReportTask; it judges the server's JSON reply and builds a
 * success or failure text with the task's user id and tokens.
 */
package app.push3;


import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenReportSuccessListener implements Response.Listener<JSONObject> {
    public final TokenReportTask report;

    public TokenReportSuccessListener(TokenReportTask report) {
        this.report = report;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            try {
                // Success means an integer ret of 0: {"ret":0} succeeds and {"ret":3} fails. A
                // missing or non-integer ret throws JSONException here.
                int ret = response.getInt("ret");
                boolean success = ret == 0;
                if (success) {
                    String successMessage = "Token report Success--\n" +
                            "userId = " + report.userId + "\n" +
                            "FcmPushToken = " + report.fcmPushToken + "\n" +
                            "MiPushToken = " + report.miPushToken;
                    return;
                }
                String fail = "Token report fail--|" +
                        "ret = " + ret + "\n" +
                        "userId = " + report.userId + "\n" +
                        "FcmPushToken = " + report.fcmPushToken + "\n" +
                        "MiPushToken = " + report.miPushToken;
                return;
            } catch (
                    JSONException e) {
                String error = "Token report JSONException = " +
                        e.toString();
            }
        }
        // Reached for a null response or after a JSONException, so both cases also end in this
        // generic failure text.
        String fail = "Token report fail--\n" +
                "userId=" + report.userId + "\n" +
                "FcmPushToken = " + report.fcmPushToken + "\n" +
                "MiPushToken = " + report.miPushToken;
    }
}
