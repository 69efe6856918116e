package app.screen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.main.feature.web.client.ScreenStateHandler;

public class ScreenStateMonitor {

    public ScreenListener listener;
    public ScreenReceiver receiver;
    public Context context;

    /**
     * The receiver is created here but not registered. Nothing in this class registers it.
     */
    public ScreenStateMonitor(Context context) {
        this.context = context;
        receiver = new ScreenReceiver();
    }

    public interface ScreenListener {

    }

    /**
     * Records every action first. Then it forwards screen-on, screen-off and user-present to the
     * listener, which must be a ScreenStateHandler. Any other action is only recorded.
     */
    public class ScreenReceiver extends BroadcastReceiver {

        public String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            lastAction = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                ((ScreenStateHandler) listener).onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                ((ScreenStateHandler) listener).onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                ((ScreenStateHandler) listener).onUserPresent();
            }
        }
    }
}
