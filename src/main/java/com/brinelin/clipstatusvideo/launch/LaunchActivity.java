/*
 * Splash entry activity that starts ad SDK setup and reward-ad caching, then routes the launch. If
 * the intent carries a push message, that message goes on to MainActivity. A LAUNCHER plus VIEW
 * intent with data goes through SchemeDispatcher. Any other intent opens the home page.
 * LaunchSource records 2 for the link path and 1 for the home path, and records nothing for push
 * launches. The activity finishes itself on each path except a link launch without data.
 */
package com.brinelin.clipstatusvideo.launch;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.ad.cache.CacheScheduler;
import app.ad.cache.PlayGamesAdCache;
import app.ad.init.AdInitializer;
import app.push.message.PushMessage;
import app.route.scheme.SchemeDispatcher;
import app.startup.LaunchSource;

import com.brinelin.clipstatusvideo.main.MainActivity;

/**
 * 开屏页Splash（启动页）
 */
public class LaunchActivity extends AppCompatActivity {

    public static final String TAG = "LaunchActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdInitializer.Companion.init(this);

        PlayGamesAdCache.loadFrequency();
        PlayGamesAdCache.cacheRewardAdsIfNeeded(this, 2);

        CacheScheduler.scheduleCache(this);

        // current enter by Notification
        PushMessage pushMessage = getIntent().getParcelableExtra("extra_push_original_msg");
        // Read every time but used only when a push message is present.
        boolean isFromServer = getIntent().getBooleanExtra("extra_push_is_from_server", false);
        boolean hasPushMessage = pushMessage != null;
        // Both extras go on to MainActivity unchanged, under the same keys that its handleIntent
        // reads.
        if (hasPushMessage) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("extra_push_original_msg", pushMessage);
            intent.putExtra("extra_push_is_from_server", isFromServer);
            startActivity(intent);
            finish();
        }

        // Returning here stops the link or home branch from starting a second activity after
        // finish.
        if (hasPushMessage) {
            return;
        } else {
            // Link launches need both the LAUNCHER category and the VIEW action. Without data
            // nothing is started or finished, yet LaunchSource.record(2) still runs.
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Intent intent = this.getIntent();
                if (Intent.ACTION_VIEW.equals(intent.getAction()) && null != intent.getData()) {
                    StringBuilder sb = new StringBuilder("handleBusinessIntent--");
                    sb.append("action=").append(intent.getAction());
                    sb.append("|data=").append(intent.getData());
                    Uri data = intent.getData();
                    // The original intent goes along with its data, and the returned intent is
                    // started as it is.
                    Intent launchIntent = SchemeDispatcher.getInstance().dispatchIntent(this, data, intent);
                    startActivity(launchIntent);
                    finish();
                }
                LaunchSource.record(2);
            } else {
                // 直接从桌面拉起
                MainActivity.startHome(this);
                finish();
                // The home path is recorded after finish, just as the link path records 2 whether
                // or not data was present.
                LaunchSource.record(1);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only updates what getIntent returns; the routing in onCreate does not run again for the
        // new intent.
        this.setIntent(intent);
    }
}
