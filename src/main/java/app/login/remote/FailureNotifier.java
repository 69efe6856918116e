/*
 * Runnable that carries a callback and an error and delivers the error through onError when run;
 * postFailure hands it to TaskExecutor.
 */
package app.login.remote;

public final class FailureNotifier implements Runnable {

    public final LoginCallback callback;
    public final LoginCallback.ErrorInfo error;

    public FailureNotifier(LoginCallback callback, LoginCallback.ErrorInfo error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        this.callback.onError(this.error);
    }
}
