/*
 * Trampoline started for a push. It adds startup type push to the key_extra bundle and starts
 * MainActivity with it. Whether it then finishes depends on ForegroundTracker: it finishes when
 * the tracker's state is 2, or when the app is in the foreground and the push came from the
 * service.
 */
package com.brinelin.clipstatusvideo.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.startup.ForegroundTracker;

import com.brinelin.clipstatusvideo.main.MainActivity;

public class PushEmptyActivity extends Activity {
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        Intent intent = getIntent();
        boolean serviceTask = intent.getBooleanExtra("is_service_push", false);

        Intent startIntent = new Intent(this, MainActivity.class);
        Bundle bundle = intent.getBundleExtra("key_extra");
        bundle.putString("extra_start_up_type", "push");
        startIntent.putExtra("key_extra", bundle);

        if (ForegroundTracker.getInstance().state == 2) {
            startActivity(startIntent);
            finish();
        } else if (ForegroundTracker.getInstance().isForeground() && serviceTask) {
            startActivity(startIntent);
            finish();
        } else {
            // In the remaining case MainActivity is started but this activity is not finished
            // here, so it stays open under MainActivity.
            startActivity(startIntent);
        }
    }
}
