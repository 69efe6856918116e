/*
 * Error listener for requests built with retries left. An error caused by AuthTokenError, while
 * retries remain, reschedules the request on the handler after retryDelay. Any other error is
 * reported to the delivery. The caller's errorListener runs unless a retry was scheduled.
 */
package app.net;

import com.android.volley.Response;

import com.android.volley.VolleyError;
import com.xl.basic.network.thunderserver.request.AuthTokenError;

import app.auth.token.AuthManager;

public class RetryErrorListener implements Response.ErrorListener {

    public final BaseRequest<?> request;

    public RetryErrorListener(BaseRequest<?> request) {
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        boolean deliverCustomError = false;
        if (error.getCause() instanceof AuthTokenError) {
            if (request.retryCount > 0) {
                request.retryCount--;
                // Cleared so the next buildRequest creates a new request with a fresh signature.
                request.networkRequest = null;
                if (request.retryTask == null) {
                    request.retryTask = new RetryTask(this);
                }
                // With retryCount 1, it drops to 0. The rebuilt request then uses errorListener
                // directly, so a second failure is not retried.
                request.getHandler().postDelayed(request.retryTask, request.retryDelay);
                deliverCustomError = true;
            }
        } else {
            Delivery delivery = request.delivery;
            if (delivery == null) {
                delivery = AuthManager.getInstance().delivery;
            }
            delivery.deliverError(request.getUrl(), error.getCause());
        }
        // Also reached for an auth error when no retries are left.
        if (!deliverCustomError && request.errorListener != null) {
            request.errorListener.onErrorResponse(error);
        }
    }
}
