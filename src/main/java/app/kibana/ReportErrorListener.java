/*
 * Handles a failed report request by logging the Volley error only; the sender passed to the
 * constructor is not kept.
 */
package app.kibana;

import app.kibana.KibanaReporter.ReportSender;
import app.text.Logger;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ReportErrorListener implements Response.ErrorListener {
    public ReportErrorListener(ReportSender reporter) {
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.info("[OverseaKibanaReport] reportImpl onErrorResponse: ", error);
    }
}
