package share.app;

import android.content.Context;

import app.url.UrlUtils;
import app.extras.ShareHelper;
import app.share.ShareCompleteHandler;
import app.share.ShareReportCallback;
import app.share.ShareReportResponse;
import share.model.ApkShareInfo;

import java.util.Collections;

/**
 * Completes GenericShareHandler's deferred APK share. It adds the APK's source page to the
 * returned URL and shares it with a null package name. A null or failed response skips sharing and
 * reports false. The dialog is dismissed in both cases.
 */
public class MoreShareCallback implements ShareReportCallback {
    public final Context context;
    public final ShareCompleteCallback callback;

    public final ApkShareInfo info;

    public MoreShareCallback(GenericShareHandler handler, ApkShareInfo apkInfo, Context context, ShareCompleteCallback callback) {
        this.info = apkInfo;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onReportResult(ShareReportResponse response) {
        boolean success = response != null && response.isSuccess();
        if (success) {
            // The "pagefrom" value is info.fromPage, read when the response arrives rather than
            // when the callback was built.
            String shareUrl = UrlUtils.appendParams(response.shareUrl, Collections.singletonMap("pagefrom", info.fromPage));
            success = ShareHelper.shareText(context, null, shareUrl, response.shareText);
        }
        ((ShareCompleteHandler) callback).dialog.dismiss();
        callback.onShareComplete(success);
    }
}
