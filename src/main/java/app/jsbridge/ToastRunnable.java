package app.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import app.toast.ToastUtils;

/**
 * run shows the message as a toast. Null or empty text, or a missing context, shows nothing.
 */
public class ToastRunnable implements Runnable {
    public final WebBridge handler;
    public final String message;

    public ToastRunnable(WebBridge handler, String message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        if(!TextUtils.isEmpty(message)) {
            Context context = handler.getContext();
            if (context != null) {
                ToastUtils.showToast(handler.getContext(), message);
            }
        }
    }
}
