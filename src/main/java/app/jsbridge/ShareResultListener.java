/*
 * Share listener that records each result under its category and action, then returns the outcome
 * to the named page callback through WebBridge.
 */
package app.jsbridge;

import shared.util.ShareParams;
import app.share.ShareManager;
import share.model.ShareInfo;
import app.share.ui.ShareItem;

import java.util.HashMap;
import java.util.Map;

public class ShareResultListener implements ShareManager.ShareListener {

    public final WebBridge handler;
    public final String category;
    public final String action;
    public final String callbackName;

    public ShareResultListener(WebBridge handler, String category,
                               String action, String callbackName) {
        this.handler = handler;
        this.category = category;
        this.action = action;
        this.callbackName = callbackName;
    }

    @Override
    public void onShareResult(ShareItem item, ShareInfo shareInfo, int shareResult) {
        Map<String, Object> data = new HashMap<>();
        // With a null item the map stays empty, but the result is still tracked and the callback
        // is still sent.
        if(item != null){
            data.put("platform", item.packageName);
            data.put("is_share_success", shareResult == 1);
        }
        // Only 1 counts as success; any other value, such as 0 or -1, is tracked as "fail".
        if(shareResult == 1) {
            ShareParams.track(category, action, "success");
        } else {
            ShareParams.track(category, action, "fail");
        }
        handler.sendCallback(callbackName, data);
    }
}
