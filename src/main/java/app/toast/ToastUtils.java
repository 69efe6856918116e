/*
 * Shows short text toasts near the bottom of the screen and looks up strings. showToast() skips
 * finishing or destroyed activities and hands off to ToastShower. ToastShower keeps one shared
 * Toast with a custom view and drops the same text repeated within two seconds.
 * showNoNetworkToast() adds its own ten-second throttle on top, and getString() picks a resources
 * source by context type.
 */
package app.toast;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.context.ContextProvider;
import common.util.CryptoUtils;

import com.xl.basic.xlui.R;

import java.lang.reflect.Field;

public class ToastUtils {

    /**
     * Throttle state for showNoNetworkToast only; other toasts never touch it.
     */
    public static final ToastState noNetworkToast = new ToastState();

    public static void showToast(Context context, String message) {
        // Nothing is shown for an Activity that is finishing or destroyed; any exception while
        // showing is ignored.
        if (!(context instanceof Activity) || !CryptoUtils.isInvalidActivityContext(context)) {
            try {
                // Passing maxLines 0 keeps the layout's own line limit.
                ToastShower.show(
                        context,
                        message,
                        0,
                        Gravity.BOTTOM,
                        Toast.LENGTH_SHORT);
            } catch (Exception e) {}
        }
    }

    private static class ToastState {
        public boolean shown = false;
        public long shownTime = 0;
    }

    public static void showNoNetworkToast(Context context) {
        // Within 10000 ms of the last call that got past this check nothing is shown, e.g. calls
        // at 3 s and 12 s show once; shownTime is set even when showToast shows nothing.
        if (noNetworkToast.shown && (System.currentTimeMillis() - noNetworkToast.shownTime) <= 10000) {
            return;
        }

        showToast(context, getString(context, R.string.commonui_no_network_toast));
        noNetworkToast.shown = true;
        noNetworkToast.shownTime = System.currentTimeMillis();
    }

    public static String getString(Context context, int resId) {
        // Activity contexts use their own resources; any other context, null included, uses the
        // one resolved by ContextProvider.
        Resources res = context instanceof Activity ? context.getResources() : ContextProvider.Holder.INSTANCE.resolveContext().getResources();
        return res.getString(resId);
    }

    private static class ToastShower {

        /**
         * Last shown text and time, shared across all callers, used to drop repeats.
         */
        public static String text = "";
        public static long lastTime = 0;
        public static Toast toast = null;

        public static void show(Context context, String text, int maxLines, int gravity, int duration) {
            if (context == null) {
                return;
            }

            long currentTime = System.currentTimeMillis();
            // A null text shows nothing and leaves the repeat state unchanged.
            if (text != null) {
                // The same text within 2000 ms is dropped, e.g. shown at 1000 and asked again at
                // 2500; if the clock has gone backwards the repeat is shown.
                if (text.equals(ToastShower.text) && currentTime >= ToastShower.lastTime && (
                        (currentTime - ToastShower.lastTime) <= 2000)) {
                    return;
                }

                ToastShower.text = text;
                ToastShower.lastTime = currentTime;

                if (toast == null) {
                    toast = new Toast(context.getApplicationContext());
                    // Before Android O the toast's inner TN handler is swapped once for a
                    // ToastHandlerProxy that catches BadTokenException; the instanceof check stops
                    // double wrapping, and any reflection failure leaves it unwrapped.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        try {
                            Field mTNField = Toast.class.getDeclaredField("mTN");
                            mTNField.setAccessible(true);
                            Object mTNT = mTNField.get(toast);
                            Class TNT = null;
                            for (Class c : Toast.class.getDeclaredClasses()) {
                                if (c.getName().contains("TN")) {
                                    TNT = c;
                                    break;
                                }

                            }
                            if (TNT != null) {
                                Field mHandlerField = TNT.getDeclaredField("mHandler");
                                mHandlerField.setAccessible(true);
                                Handler mHandler = (Handler) mHandlerField.get(mTNT);
                                if (!(mHandler instanceof ToastHandlerProxy)) {
                                    mHandlerField.set(mTNT, new ToastHandlerProxy(mHandler));
                                }
                            }

                        } catch (Exception e) {
                        }
                    }
                }
                LayoutInflater inflater =
                        LayoutInflater.from(context.getApplicationContext());
                View view = inflater.inflate(R.layout.commonui_toast_view, null);

                TextView textView = view.findViewById(R.id.xlui_toast_text);
                textView.setText(text);
                if (maxLines > 0) {
                    textView.setMaxLines(maxLines);
                }
                toast.setView(view);
                // Halved and negated below: bottom gravity uses -2 times 65 dp in pixels, e.g.
                // density 2 gives -260 and a y offset of 130; center gives minus half the
                // getNavigationBarHeight value; other gravities get 0.
                int offset = 0;
                if (gravity == Gravity.CENTER) {
                    offset = CryptoUtils.getNavigationBarHeight(context.getApplicationContext());
                } else if (gravity == Gravity.BOTTOM) {
                    int toastOffsetDp = 65;
                    offset = ((int) (toastOffsetDp *
                            context.getApplicationContext().getResources().getDisplayMetrics().density + 0.5f)) * -2;
                }

                toast.setGravity(gravity, 0, -(offset / 2));
                toast.setDuration(duration);
                toast.show();
            }
        }
    }

}
