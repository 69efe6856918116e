/*
 * Runnable that sends the blocked requests on the executor; expectSave decides whether each queued
 * request is delivered as is or rebuilt first.
 */
package app.auth.token;

public class ConsumeBlockedRequestsTask implements Runnable {
    public final AuthManager manager;
    public final boolean expectSave;

    public ConsumeBlockedRequestsTask(AuthManager manager, boolean expectSave) {
        this.manager = manager;
        this.expectSave = expectSave;
    }

    @Override
    public void run() {
        AuthManager.consumeBlockedRequestsImpl(manager, expectSave);
    }
}
