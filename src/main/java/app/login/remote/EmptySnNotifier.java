package app.login.remote;

import app.login.InviteCodeCallback;

/**
 * Reports an empty sn after a request error. The callback must be an InviteCodeCallback.
 */
public class EmptySnNotifier implements Runnable {

    public final SnErrorListener listener;

    public EmptySnNotifier(SnErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ((InviteCodeCallback)this.listener.task.callback).onInviteCodeFail("");
    }
}
