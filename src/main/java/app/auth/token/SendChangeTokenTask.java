/*
 * Runnable that runs the next live queued change call on the executor, using the manager held by
 * its delayed task.
 */
package app.auth.token;

public class SendChangeTokenTask implements Runnable {
    public final DelayedChangeTokenTask task;

    public SendChangeTokenTask(DelayedChangeTokenTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AuthManager.consumeChangeTokenCall(task.manager);
    }
}
