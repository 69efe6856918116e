/*
 * DismissTask carries dismiss requests made off the main thread. It is posted through the handler
 * created with the dialog and reaches Dialog.dismiss via dismissNow, without repeating the
 * activity checks. The owner activity is taken from the constructor's context when that context is
 * an Activity.
 */
package commonui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 基础dialog，宿主Activity已结束时不再显示或关闭，并保证在主线程关闭
 */
public abstract class BaseDialog extends Dialog {
    public Context context;
    /**
     * A Handler built with no looper binds to the constructing thread's looper, so posted
     * dismissals run on the thread that created the dialog.
     */
    public final Handler handler = new Handler();

    public BaseDialog(Context context, int theme) {
        super(context, theme);

        this.context = context;
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    public static void dismissNow(BaseDialog dialog) {
        dialog.dismissDirectly();
    }

    @Override
    public void show() {
        try {
            Activity activity = getOwnerActivity();
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            // An activity with no window also counts as dead.
            boolean isActivityDie = activity == null || activity.isFinishing()
                    || activity.getWindow() == null;

            if (activity != null) {
                if (!isActivityDie) {
                    super.show();
                }
            } else {
                // With no activity at all, for example an application context, the dialog is shown
                // unchecked. Exceptions from show, such as a bad window token, are caught below.
                super.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // 宿主Activity已结束或已销毁时不再关闭
        if (context instanceof Activity) {
            boolean isActivityDie = ((Activity) context).isFinishing();
            isActivityDie = isActivityDie || ((Activity) context).isDestroyed();
            if (!isActivityDie) {
                dismissOnMainThread();
            }
        } else {
            // With a context that is not an Activity, only a dialog that is currently showing is
            // dismissed.
            if (this.isShowing()) {
                dismissOnMainThread();
            }
        }
    }

    public final void dismissOnMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                // Errors from dismissing, such as a window that has already detached, are ignored.
                super.dismiss();
            } catch (Exception ignored) {
            }
        } else {
            // 非主线程调用时转到主线程关闭
            handler.post(new DismissTask(this));
        }
    }

    /**
     * Skips the activity checks and the thread switch; DismissTask reaches it through dismissNow.
     */
    private void dismissDirectly() {
        super.dismiss();
    }
}
