package app.share;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.settings.Settings;

/**
 * Any request error is reported as a null response, the same as a null body.
 */
public class ShareReportErrorListener implements Response.ErrorListener {

    public final ShareReportTask reporter;

    public ShareReportErrorListener(ShareReportTask reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        String log = "reportShareLinkInfo---error--error=" + error;
        int logLevel = Settings.logLevel;

        reporter.callback.onReportResult(null);
    }
}
