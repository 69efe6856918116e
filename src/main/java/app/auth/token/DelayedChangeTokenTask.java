package app.auth.token;

import app.concurrent.TaskExecutor;

/**
 * Runs on the main handler after the throttle delay. It removes its other pending posts, so a
 * burst collapses into one run, then consumes a change call on the executor.
 */
public class DelayedChangeTokenTask implements Runnable {
    public final AuthManager manager;

    public DelayedChangeTokenTask(AuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AuthManager.getHandler(manager).removeCallbacks(this);
        TaskExecutor.post(new SendChangeTokenTask(this));
    }
}
