package app.login.remote;

/**
 * Reports an empty sn after a request error.
 */
public class EmptyInviteCodeNotifier implements Runnable {

    public final InviteCodeErrorListener listener;

    public EmptyInviteCodeNotifier(InviteCodeErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.task.callback.onInviteCodeFail("");
    }
}
