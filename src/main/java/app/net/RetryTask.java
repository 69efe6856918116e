/*
 * Runnable that RetryErrorListener posts to send a request again. It delivers the request through
 * its own delivery, or AuthManager's when that is null.
 */
package app.net;

import app.auth.token.AuthManager;

/**
 * 如果Client有重试任务，把这个任务取消，然后直接进行重试
 */
public class RetryTask implements Runnable {

    public final RetryErrorListener errorListener;

    public RetryTask(RetryErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        // The same RetryTask object is reused, so this removes any other pending posts of it and
        // the resend happens once.
        errorListener.request.getHandler().removeCallbacks(this);
        Delivery delivery = errorListener.request.delivery;
        if (delivery == null) {
            delivery = AuthManager.getInstance().delivery;
        }
        delivery.deliverRequest(errorListener.request);
    }
}
