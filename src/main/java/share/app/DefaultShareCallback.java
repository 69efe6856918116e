/*
 * Finishes a deferred share once a report response arrives. When the response is present and
 * successful, it shares the returned URL and text through the handler's package. It then closes
 * the dialog and reports the outcome. The callback passed in must be a ShareCompleteHandler,
 * because the dialog is reached through a cast.
 */
package share.app;

import android.content.Context;

import app.extras.ShareHelper;
import app.share.ShareCompleteHandler;
import app.share.ShareReportCallback;
import app.share.ShareReportResponse;

public class DefaultShareCallback implements ShareReportCallback {
    public final DefaultShareHandler handler;
    public final Context context;
    public final ShareCompleteCallback callback;

    public DefaultShareCallback(DefaultShareHandler handler, Context context, ShareCompleteCallback callback) {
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
