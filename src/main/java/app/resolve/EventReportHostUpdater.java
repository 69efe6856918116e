/*
 * Switches the saved event-report host after onRequestFailed sees an unknown-host failure on an
 * event_report URL. run loads the cached resolve data if needed, moves through its event_report
 * list with updateHostList, and records the failing host in failedKibanaHosts so that repeated
 * failures on it start no new switch. kibanaResolving is cleared on every exit, so a later failure
 * can run another update.
 */
package app.resolve;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

public class EventReportHostUpdater implements Runnable {

    public final ApiResolver owner;
    public final String failedHost;

    public EventReportHostUpdater(ApiResolver owner, String failedHost) {
        this.owner = owner;
        this.failedHost = failedHost;
    }

    @Override
    public void run() {
        // Ensure cache is loaded
        if (!ApiResolver.isLoaded(owner)) {
            ApiResolver.loadCache(owner);
        }

        if (!ApiResolver.isLoaded(owner)) {
            ApiResolver.loadCache(owner);
        }

        // Check if we have resolve data
        JSONObject data = ApiResolver.getResolveData(owner);
        if (data == null) {
            ApiResolver.getKibanaResolving(owner).set(false);
            return;
        }

        // Parse event_report hosts
        List<String> eventHosts = ApiResolver.parseHosts(owner,
                data.optJSONArray("event_report"));

        // Update host list and save to preferences
        boolean updated = ApiResolver.updateHostList(
                owner, eventHosts, "XL_PRODUCT_API_KIBANA_HOST");

        // Nothing is recorded when the list is empty, since updateHostList then returns false.
        if (updated) {
            if (!TextUtils.isEmpty(failedHost)) {
                ApiResolver.getFailedKibanaHosts(owner).put(failedHost, failedHost);
            }
        }

        // Mark resolution complete
        ApiResolver.getKibanaResolving(owner).set(false);
    }
}
