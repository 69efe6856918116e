/*
 * Volley error callback for one TokenReportTask; it builds a failure text from the error and from
 * the user id and both tokens, which it reads back from that task.
 */
package app.push3;


import com.android.volley.Response;
import com.android.volley.VolleyError;

public class TokenReportErrorListener implements Response.ErrorListener {
    public final TokenReportTask report;

    public TokenReportErrorListener(TokenReportTask report) {
        this.report = report;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String message = "Token report fail--\n" +
                "error = " + error.toString() + "\n" +
                "userId = " + report.userId + "\n" +
                "FcmPushToken = " + report.fcmPushToken + "\n" +
                "MiPushToken = " + report.miPushToken;
    }
}
