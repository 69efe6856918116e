package app.share;

import com.android.volley.Response;


import org.json.JSONObject;

/**
 * Turns the report reply into a ShareReportResponse and hands it to the task's callback.
 */
public class ShareReportSuccessListener implements Response.Listener<JSONObject> {

    public final ShareReportTask reporter;

    public ShareReportSuccessListener(ShareReportTask reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onResponse(JSONObject obj) {
        ShareReportResponse response = null;
        // A null body is reported as null. A missing "ret" keeps result -1, and a missing "data"
        // leaves shareUrl null, so isSuccess is false.
        if (obj != null) {
            response = new ShareReportResponse();
            response.result = obj.optInt("ret", response.result);

            response.message = obj.optString("msg");

            JSONObject data = obj.optJSONObject("data");
            if (data != null) {
                response.shareUrl = data.optString("share_link");
                response.shareText = data.optString("share_text");
            }

        }


        reporter.callback.onReportResult(response);
    }
}
