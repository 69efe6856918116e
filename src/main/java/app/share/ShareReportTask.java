/*
 * Sends one share report when run. With null info it calls the callback with null at once and
 * sends nothing. Otherwise it POSTs the info's JSON, built with the platform type, to the product
 * URL for the share-info path and queues it on the shared RequestManager. run() returns before any
 * reply, and the success and error listeners later pass the callback a parsed response or null, so
 * the callback must not be null.
 */
package app.share;

import com.android.volley.Request;

import app.config.device.AppConstants;
import app.net.JsonObjectRequest;
import app.request.RequestManager;
import share.model.ShareBaseInfo;

import org.json.JSONObject;

public final class ShareReportTask implements Runnable {

    public final ShareBaseInfo info;
    public final ShareReportCallback callback;
    public final String platformType;

    public ShareReportTask(ShareBaseInfo info, ShareReportCallback callback, String platformType) {
        this.info = info;
        this.callback = callback;
        this.platformType = platformType;
    }

    @Override
    public void run() {
        if (info == null) {
            callback.onReportResult(null);
            return;
        }

        String url = AppConstants.productUrl("/api/share/v1/share/info/add");

        // The body is built from the info together with this task's platform type.
        JSONObject request = info.toJson(this.platformType);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, request,
                new ShareReportSuccessListener(this),
                new ShareReportErrorListener(this));

        RequestManager.getInstance().add(jsonObjectRequest);
    }

}
