/*
 * Broadcast receiver that closes the immersive activity's loading fragment when an
 * ACTION_DISMISS_LOADING intent arrives.
 */
package app.web.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.concurrent.TaskExecutor;

import com.brinelin.clipstatusvideo.web.custom.ImmersiveWebViewActivity;

public class LoadingDismissReceiver extends BroadcastReceiver {

    public final ImmersiveWebViewActivity activity;

    public LoadingDismissReceiver(ImmersiveWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        if (TextUtils.equals("ACTION_DISMISS_LOADING", intent.getAction()) &&
                ImmersiveWebViewActivity.getLoadingFragment(activity) != null) {
            // The fragment is flagged cancelled at once, and dismissLoading runs 100 ms later on
            // TaskExecutor.handler. With no fragment, or for any other action, nothing happens.
            ImmersiveWebViewActivity.getLoadingFragment(activity).cancelled = true;

            TaskExecutor.handler.postDelayed(() -> ImmersiveWebViewActivity.dismissLoading(activity), 100L);
        }
    }
}
