/*
 * Finishes a deferred resource share for the generic handler. A successful response has its URL
 * and text shared with an empty package name. A null or failed response skips sharing and reports
 * false. In both cases the dialog is closed first.
 */
package share.app;

import android.content.Context;

import app.extras.ShareHelper;
import app.share.ShareCompleteHandler;
import app.share.ShareReportCallback;
import app.share.ShareReportResponse;

public class EmptyPackageShareCallback implements ShareReportCallback {
    public final Context context;
    public final ShareCompleteCallback callback;

    public EmptyPackageShareCallback(GenericShareHandler handler, Context context, ShareCompleteCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onReportResult(ShareReportResponse response) {
        boolean success = response != null && response.isSuccess() && ShareHelper.shareText(
                context,
                "",
                response.shareUrl,
                response.shareText
        );
        ((ShareCompleteHandler) callback).dialog.dismiss();
        callback.onShareComplete(success);
    }
}
