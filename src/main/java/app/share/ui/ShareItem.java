/*
 * Share target entry whose title is resolved from a string resource at construction. iconRes stays
 * 0 unless set later, so the dialog then shows the package's app icon.
 */
package app.share.ui;

import android.content.Context;

import app.context.ContextProvider;
import share.app.ShareHandler;

public class ShareItem {
    public String title;
    public int iconRes;

    public String packageName;

    //普通分享渠道处理类
    public ShareHandler handler;

    public ShareItem(String packageName, int titleRes) {
        Context context = ContextProvider.getDefaultContext();
        this.title = context.getString(titleRes);
        this.packageName = packageName;
    }

}
