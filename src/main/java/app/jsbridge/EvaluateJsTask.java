package app.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import app.toast.ToastUtils;

/**
 * run shows the script text as a toast. Null or empty text, or a missing context, shows nothing.
 */
public class EvaluateJsTask implements Runnable {
    public final WebBridge handler;
    public final String script;

    public EvaluateJsTask(WebBridge handler, String js) {
        this.handler = handler;
        this.script = js;
    }

    @Override
    public void run() {
        if(!TextUtils.isEmpty(script)) {
            Context context = handler.getContext();
            if (context != null) {
                ToastUtils.showToast(handler.getContext(), script);
            }
        }
    }
}
