/*
 * Handles a failed resolve request. It marks the data as not resolved and clears requestInFlight
 * so that retries may fetch again, then runs the caller's callback if one was given. Stored hosts
 * and cached data are left unchanged.
 */
package app.resolve;

import app.text.Logger;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ResolveErrorListener implements Response.ErrorListener {

    public final ApiResolver owner;
    public final Runnable callback;

    public ResolveErrorListener(ApiResolver owner, Runnable callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log("Request api resolve onErrorResponse: ", error);

        // Mark resolution failed
        ApiResolver.setResolved(owner, false);
        ApiResolver.getRequestInFlight(owner).set(false);

        // Execute callback if provided
        if (callback != null) {
            callback.run();
        }
    }
}
