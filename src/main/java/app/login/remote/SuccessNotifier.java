/*
 * Runnable that delivers a result to the callback's onSuccess when run; the result is untyped to
 * match the callback's raw type.
 */
package app.login.remote;

public final class SuccessNotifier implements Runnable {

    public final LoginCallback callback;
    public final Object result;

    public SuccessNotifier(LoginCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        this.callback.onSuccess(this.result);
    }
}
