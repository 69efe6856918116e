/*
 * Posts runnables to a main-looper handler and forwards requests and cancellations to shared
 * queues. Both addRequest overloads go through ShareHelper's dispatcher instance, while cancelAll
 * goes to RequestManager.
 */
package app.share.dispatch;

import android.os.Handler;
import android.os.Looper;

import app.extras.ShareHelper;
import app.request.RequestManager;
import app.net.Task;

import com.android.volley.Request;

public class MainThreadDispatcher {
    public Handler mHandler;

    public MainThreadDispatcher() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void addRequest(Task request) {
        ShareHelper.enqueueRequest(request);
    }

    public void addRequest(Request<?> request) {
        ShareHelper.getRequestQueue().deliverTask(request);
    }

    public void cancelAll(Object tag) {
        RequestManager.getInstance().cancelAll(tag);
    }

    public void runInUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * The delay is in milliseconds, as Handler.postDelayed takes it.
     */
    public void runInUiThreadDelayed(Runnable runnable, long delay) {
        mHandler.postDelayed(runnable, delay);
    }

    public interface Callback<T> {
        void onSuccess(T t);

        void onInviteCodeFail(String error);
    }
}
