/*
 * Result callback that shares only the first resolved uri through ShareHelper.shareUri with the
 * stored package and title; the list must hold at least one uri, or get(0) throws.
 */
package app.share;

import android.content.Context;
import android.net.Uri;

import app.extras.ShareHelper;

import java.util.List;

public final class ShareUriCallback implements ResultCallback<List<Uri>> {
    public final Context context;
    public final String packageName;
    public final String title;

    public ShareUriCallback(Context context, String packageName, String title) {
        this.context = context;
        this.packageName = packageName;
        this.title = title;
    }

    @Override
    public void onResult(List<Uri> uris) {
        ShareHelper.shareUri(context, uris.get(0), packageName, title);
    }
}
