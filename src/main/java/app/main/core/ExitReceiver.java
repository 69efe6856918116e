/*
 * When a broadcast with action ACTION_EXIT_APPLICATION arrives, this sets the shared AppState
 * exited flag and then finishes the MainActivity it was built with.
 */
package app.main.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinelin.clipstatusvideo.main.MainActivity;

public class ExitReceiver extends BroadcastReceiver {

    private static final String ACTION_EXIT = "ACTION_EXIT_APPLICATION";
    public final MainActivity activity;

    public ExitReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the constant means a null action simply does not match.
        if (ACTION_EXIT.equals(action)) {
            AppState.Holder.instance.exited = true;
            activity.finish();
        }
    }
}
