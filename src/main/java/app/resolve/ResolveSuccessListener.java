/*
 * Handles a resolve response by taking the object under RESPONSE_DATA_KEY, keeping it in memory
 * and saving it to file and preferences through saveResolveData. It then marks the data resolved,
 * clears requestInFlight and runs the optional callback.
 */
package app.resolve;

import app.text.Logger;

import com.android.volley.Response;

import org.json.JSONObject;

// Response Listener
public class ResolveSuccessListener implements Response.Listener {

    public final ApiResolver owner;
    public final Runnable callback;

    public ResolveSuccessListener(ApiResolver owner, Runnable callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject result = (JSONObject) response;
        Logger.log("Request api resolve onResponse: ", result);

        // Extract data from response
        JSONObject dataObj = result.optJSONObject(ApiResolver.RESPONSE_DATA_KEY);

        // When the key is missing, the stored data is untouched, but resolved still becomes true,
        // so ResolveRetryTask will not fetch again.
        if (dataObj != null) {
            ApiResolver.setResolveData(owner, dataObj);
            ApiResolver.setLoaded(owner, true);

            // Update stored host configuration
            ApiResolver.updateResolveData(owner, dataObj);
        }

        // Mark resolution complete
        ApiResolver.setResolved(owner, true);
        ApiResolver.getRequestInFlight(owner).set(false);

        // Execute callback if provided
        if (callback != null) {
            callback.run();
        }
    }
}
