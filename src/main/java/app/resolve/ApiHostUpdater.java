/*
 * Switches the saved API host after onRequestFailed sees an unknown-host failure. run loads the
 * cached resolve data if it is not yet in memory, picks the next entry of its api list through
 * updateHostList, and records the failing host in failedApiHosts so that another failure on it
 * starts no new switch. apiResolving is cleared on both exit paths, so a later failure can start
 * another update.
 */
package app.resolve;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

public class ApiHostUpdater implements Runnable {

    public final ApiResolver owner;
    public final String failedHost;

    public ApiHostUpdater(ApiResolver owner, String failedHost) {
        this.owner = owner;
        this.failedHost = failedHost;
    }

    @Override
    public void run() {
        // Ensure cache is loaded
        if (!ApiResolver.isLoaded(owner)) {
            ApiResolver.loadCache(owner);
        }

        // Check if we have resolve data
        JSONObject data = ApiResolver.getResolveData(owner);
        if (data == null) {
            ApiResolver.getApiResolving(owner).set(false);
            return;
        }

        // Parse API hosts
        List<String> apiHosts = ApiResolver.parseHosts(owner,
                data.optJSONArray("api"));

        // Update host list and save to preferences
        boolean updated = ApiResolver.updateHostList(
                owner, apiHosts, "XL_PRODUCT_API_BASE_HOST");

        // updated is false when the api list is empty, and then the failing host is not recorded.
        if (updated) {
            if (!TextUtils.isEmpty(failedHost)) {
                ApiResolver.getFailedApiHosts(owner).put(failedHost, failedHost);
            }
        }

        // Mark resolution complete
        ApiResolver.getApiResolving(owner).set(false);
    }
}
