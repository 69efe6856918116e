/*
 * Result callback that passes the resolved uris, with the stored context, target package and
 * title, to ShareHelper.shareMultiple; the list is cast to ArrayList, so it expects the ArrayList
 * that FileUriResolver produces.
 */
package app.share;

import android.content.Context;
import android.net.Uri;

import app.extras.ShareHelper;

import java.util.ArrayList;
import java.util.List;

public final class ShareFilesCallback implements ResultCallback<List<Uri>> {
    public final Context context;
    public final String packageName;
    public final String title;

    public ShareFilesCallback(Context context, String packageName, String title) {
        this.context = context;
        this.packageName = packageName;
        this.title = title;
    }

    @Override
    public void onResult(List<Uri> uris) {
        ShareHelper.shareMultiple(context, packageName, (ArrayList<Uri>) uris, title);
    }
}
