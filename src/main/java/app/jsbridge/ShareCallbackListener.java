/*
 * Returns a share outcome to a page callback through WebBridge, sending the target app's package
 * as "platform" and a success flag that is true only when shareResult is 1.
 */
package app.jsbridge;

import app.share.ShareManager;
import share.model.ShareInfo;
import app.share.ui.ShareItem;

import java.util.HashMap;
import java.util.Map;

public class ShareCallbackListener implements ShareManager.ShareResultListener {
    public ShareCallbackListener(WebBridge handler, String callbackName) {
        this.handler = handler;
        this.callbackName = callbackName;
    }

    @Override
    public void onShareResult(ShareItem item, ShareInfo shareInfo, int shareResult) {
        Map<String, Object> data = new HashMap<>();
        data.put("platform", item.packageName);
        data.put("is_share_success", shareResult == 1);
        this.handler.sendCallback(this.callbackName, data);
    }

    /**
     * The start of a share is ignored; only its result reaches the page.
     */
    public void onShareStarted(ShareItem item, ShareInfo shareInfo) {
    }

    public final WebBridge handler;
    public final String callbackName;
}
