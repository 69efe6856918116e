package app.prefs;

import android.os.Handler;

/**
 * Calls onTimer on the given handler's thread after a delay, and again every delay when repeating.
 */
public abstract class HandlerTimer {

    public final Handler handler;
    public long delayMs;
    public boolean repeat;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (repeat) {
                handler.postDelayed(this, delayMs);
            }
            onTimer();
        }
    };

    public HandlerTimer(Handler handler) {
        this.handler = handler;
    }

    public abstract void onTimer();

    public void start(long delayMs, boolean repeat) {
        stop();
        this.delayMs = delayMs;
        this.repeat = repeat;
        handler.postDelayed(tick, delayMs);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
