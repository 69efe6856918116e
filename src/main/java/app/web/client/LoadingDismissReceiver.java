package app.web.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.concurrent.TaskExecutor;

import com.brinelin.clipstatusvideo.web.custom.ImmersiveWebViewActivity;

public class LoadingDismissReceiver extends BroadcastReceiver {

    public final ImmersiveWebViewActivity mActivity;

    public LoadingDismissReceiver(ImmersiveWebViewActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        // Other actions, or a missing loading fragment, do nothing.
        if (TextUtils.equals("ACTION_DISMISS_LOADING", intent.getAction()) &&
                ImmersiveWebViewActivity.getLoadingFragment(mActivity) != null) {
            // The fragment is marked dismissing at once, while the dismiss itself runs 100 ms
            // later on TaskExecutor.handler.
            ImmersiveWebViewActivity.getLoadingFragment(mActivity).cancelled = true;

            Runnable runnable = () -> ImmersiveWebViewActivity.dismissLoading(mActivity);
            TaskExecutor.handler.postDelayed(runnable, 100L);
        }
    }
}
