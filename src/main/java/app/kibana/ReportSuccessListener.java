/*
 * Logs the response to a successful report; the response is cast to JSONObject first, so any other
 * type would throw here.
 */
package app.kibana;

import app.kibana.KibanaReporter.ReportSender;
import app.text.Logger;

import com.android.volley.Response;

import org.json.JSONObject;

public class ReportSuccessListener implements Response.Listener {
    public ReportSuccessListener(ReportSender reporter) {
    }
    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        Logger.info("[OverseaKibanaReport] reportImpl onResponse: ", json);
    }
}
