package app.kibana;

import app.kibana.KibanaReporter.ReportSender;
import app.text.Logger;
import app.settings.Settings;

import com.android.volley.Response;

import org.json.JSONObject;

public class ReportSuccessListener implements Response.Listener {
    public ReportSuccessListener(ReportSender reporter) {
    }
    @Override
    public void onResponse(Object non) {
        // The cast assumes the request delivers a JSONObject. The response is only logged.
        JSONObject json = (JSONObject) non;
        Logger.info("[OverseaKibanaReport] reportImpl onResponse: ", json);
        int logLevel = Settings.DEBUG;
    }
}
