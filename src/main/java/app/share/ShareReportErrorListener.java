/*
 * Volley error listener for ShareReportTask that reports any request failure to the task's
 * callback as a null response, dropping the error.
 */
package app.share;

import com.android.volley.Response;
import com.android.volley.VolleyError;


public class ShareReportErrorListener implements Response.ErrorListener {

    public final ShareReportTask reporter;

    public ShareReportErrorListener(ShareReportTask reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {


        reporter.callback.onReportResult(null);
    }
}
