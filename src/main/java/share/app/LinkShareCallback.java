/*
 * Completes PackageShareHandler's deferred resource share. On a present, successful response it
 * shares the returned URL and text into the handler's package; otherwise sharing is skipped.
 * Either way, the dialog on the callback, which must be a ShareCompleteHandler, is dismissed
 * before onShareComplete receives the result.
 */
package share.app;

import android.content.Context;

import app.extras.ShareHelper;
import app.share.ShareCompleteHandler;
import app.share.ShareReportCallback;
import app.share.ShareReportResponse;

public class LinkShareCallback implements ShareReportCallback {
    public final PackageShareHandler handler;
    public final Context context;
    public final ShareCompleteCallback callback;

    public LinkShareCallback(PackageShareHandler handler, Context context, ShareCompleteCallback callback) {
        this.handler = handler;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onReportResult(ShareReportResponse response) {
        boolean success = response != null && response.isSuccess() && ShareHelper.shareText(
                context,
                handler.packageName,
                response.shareUrl,
                response.shareText
        );
        ((ShareCompleteHandler) callback).dialog.dismiss();
        callback.onShareComplete(success);
    }
}
