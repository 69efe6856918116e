package app.startup;

import android.app.Activity;

import app.extras.ShareHelper;
import app.sink.StatEvent;

/**
 * Remembers how the app was opened (1 icon, 2 link, 3 push, 4 push with extraFlag) and reports it
 * once.
 */
public class LaunchSource {

    public static volatile int source = 0;

    public static void record(int from) {
        source = from;
    }

    /**
     * Sends the recorded source and clears it, so each launch is reported once. Nothing is sent
     * while no source is recorded.
     */
    public static void report(Activity activity) {
        int from = source;
        if (from == 0) {
            return;
        }
        source = 0;
        StatEvent event = ShareHelper.newStatEvent("manigames_startup", "app_launch");
        event.putInt("launch_from", from);
        ShareHelper.sendRequest(event);
    }
}
