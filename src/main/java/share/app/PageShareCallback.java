/*
 * Completes PackageShareHandler's deferred APK share. A present, successful response gets a
 * pagefrom parameter holding the APK's source page added to its URL. The URL and text are then
 * shared into the handler's package. A null or failed response skips sharing and reports false.
 */
package share.app;

import android.content.Context;

import app.url.UrlUtils;
import app.extras.ShareHelper;
import app.share.ShareCompleteHandler;
import app.share.ShareReportCallback;
import app.share.ShareReportResponse;
import share.model.ApkShareInfo;

import java.util.Collections;

public class PageShareCallback implements ShareReportCallback {
    public final PackageShareHandler handler;
    public final ApkShareInfo apkInfo;
    public final Context context;
    public final ShareCompleteCallback callback;

    public PageShareCallback(PackageShareHandler handler, ApkShareInfo apkInfo, Context context, ShareCompleteCallback callback) {
        this.handler = handler;
        this.apkInfo = apkInfo;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onReportResult(ShareReportResponse response) {
        boolean success = response != null && response.isSuccess();
        if (success) {
            String shareUrl = UrlUtils.appendParams(response.shareUrl, Collections.singletonMap("pagefrom", apkInfo.fromPage));
            success = ShareHelper.shareText(
                    context,
                    handler.packageName,
                    shareUrl,
                    response.shareText);
        }
        ((ShareCompleteHandler) callback).dialog.dismiss();
        callback.onShareComplete(success);
    }
}
