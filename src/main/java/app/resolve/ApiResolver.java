/*
 * Keeps the base URLs for API calls and event reporting, read from prefixed preference keys that
 * are filled from a resolve endpoint's JSON. fetchResolve requests that JSON;
 * ResolveSuccessListener keeps it in memory and has saveResolveData write it to a file and save
 * the first host of each list, while ResolveErrorListener marks the attempt failed. When a request
 * fails with UnknownHostException, onRequestFailed clears the cached host and runs an updater task
 * that moves to the next host in the cached list through updateHostList. AtomicBoolean flags allow
 * one resolve request and one updater per host kind at a time, and the listeners and updaters
 * clear them when done.
 */
package app.resolve;

import android.content.Context;
import android.text.TextUtils;

import app.concurrent.TaskExecutor;
import app.config.provider.ResolveCallback;
import app.context.ContextProvider;
import app.extras.AppConfig;
import app.text.Logger;
import app.net.Dispatcher;
import app.prefs.PreferenceStore;
import app.net.JsonObjectRequest;
import app.url.UrlUtils;
import common.util.CryptoUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide holder of the API and event-report base hosts. Hosts are read from preferences,
 * which are seeded from a resolve response. validHosts collects hosts that have been used.
 * failedApiHosts and failedKibanaHosts hold hosts that were already switched away from.
 */
public class ApiResolver implements ResolveCallback {

    public static final String TAG = "f";

    public static final String RESOLVE_URL = AppConfig.resolveUrl;

    public static final String RESPONSE_DATA_KEY = AppConfig.getInstance().responseDataKey();

    public static ApiResolver INSTANCE = new ApiResolver();

    /**
     * Cached API base URL with the path suffix applied; while null or empty, getApiBaseHost reads
     * preferences again, and onRequestFailed nulls it to force that.
     */
    public String baseHost = null;

    /**
     * Cached event-report base URL, stored without a path suffix and cleared the same way by
     * onRequestFailed.
     */
    public String kibanaHost = null;

    /**
     * Set through compareAndSet in onRequestFailed so only one ApiHostUpdater is pending at a
     * time; the updater clears it on every exit path.
     */
    public AtomicBoolean apiResolving = new AtomicBoolean(false);

    public AtomicBoolean kibanaResolving = new AtomicBoolean(false);

    /**
     * Becomes true when loadCache reads a non-empty cache file or a resolve response carries data;
     * the updaters call loadCache while it is false.
     */
    public boolean loaded = false;

    /**
     * Read by retryResolveIfNeeded and cleared by it or by ResolveRetryTask.
     */
    public volatile boolean pendingRefresh = false;

    /**
     * True after a successful resolve response and false after an error; ResolveRetryTask fetches
     * again only while it is false.
     */
    public volatile boolean resolved = false;

    /**
     * Set by fetchResolve and cleared by both resolve listeners; the retry logic does not fetch
     * while it is true.
     */
    public AtomicBoolean requestInFlight = new AtomicBoolean(false);

    public final ConcurrentHashMap<String, String> validHosts = new ConcurrentHashMap<>();

    /**
     * Each of these maps stores a host name as both key and value and serves as a set of hosts
     * that an updater has already switched away from.
     */
    public final ConcurrentHashMap<String, String> failedApiHosts = new ConcurrentHashMap<>();

    public final ConcurrentHashMap<String, String> failedKibanaHosts = new ConcurrentHashMap<>();

    /**
     * Data object from the last resolve response or the cache file; the updaters read its api and
     * event_report arrays.
     */
    public JSONObject resolveData;

    /**
     * A non-empty result is cached in baseHost. The fallback host is returned but never stored, so
     * the next call reads preferences again.
     */
    public String getApiBaseHost() {
        if (!TextUtils.isEmpty(baseHost)) {
            return baseHost;
        }
        // The saved host, normalized to carry a scheme, or null when nothing is saved.
        String host = lookupHost("XL_PRODUCT_API_BASE_HOST");

        // The host now in use is removed from failedApiHosts so that a later failure on it can
        // trigger a switch again.
        String validHost = UrlUtils.getHost(host);
        if (validHost != null) {
            failedApiHosts.remove(validHost);
            validHosts.put(validHost,validHost);
        }

        // A null or empty host passes through unchanged, and the check below then turns it into
        // the fallback.
        baseHost = withPathSuffix(host);

        if (TextUtils.isEmpty(baseHost)) {
            AppConfig config = AppConfig.getInstance();
            String apiFallbackHost = config.getApiFallbackHost();
            if (!TextUtils.isEmpty(apiFallbackHost)) {
                return withPathSuffix(apiFallbackHost);
            }
        }

        return baseHost;
    }

    /**
     * Appends AppConfig.pathSuffix when suffixing is enabled, adding a slash only if the suffix
     * lacks one. Example: url "U" with suffix "s" gives "U/s", suffix "/s" also gives "U/s", and a
     * url already ending in the suffix text is returned unchanged; null or empty urls pass
     * through.
     */
    public static String withPathSuffix(String url) {
        if (!AppConfig.suffixEnabled || TextUtils.isEmpty(url)) return url;
        String suffix = AppConfig.pathSuffix;
        if (TextUtils.isEmpty(suffix)) {
            return url;
        }
        else if (url.endsWith(suffix)) {
            return url;
        }
        else {
            StringBuilder builder = new StringBuilder(url);
            if (!suffix.startsWith("/")) {
                builder.append("/");
            }
            builder.append(suffix);
            return builder.toString();
        }
    }

    public String getKibanaHost() {
        if (!TextUtils.isEmpty(kibanaHost)) {
            return kibanaHost;
        }
        // Unlike the API host, no path suffix is applied here, and a null or empty lookup is
        // stored, so the next call reads preferences again.
        kibanaHost = lookupHost("XL_PRODUCT_API_KIBANA_HOST");

        String validHost = UrlUtils.getHost(kibanaHost);
        if (validHost != null) {
            failedKibanaHosts.remove(validHost);
            validHosts.put(validHost,validHost);
        }

        if (TextUtils.isEmpty(kibanaHost)) {
            AppConfig config = AppConfig.getInstance();
            String kibanaFallbackHost = config.getKibanaFallbackHost();
            if (!TextUtils.isEmpty(kibanaFallbackHost)) {
                return kibanaFallbackHost;
            }
        }
        return kibanaHost;
    }

    /**
     * Starts a host switch only for UnknownHostException while failover is enabled. URLs
     * containing "/api/event_report/" switch the event-report host; all others, including null or
     * empty URLs, switch the API host. A switch is skipped while one of the same kind is running
     * or when the failing host is already in the failed map; a null host name never counts as
     * already failed.
     */
    public void onRequestFailed(String url, Throwable error) {

        if (!AppConfig.failoverEnabled) return;

        if (!(error instanceof UnknownHostException)) {
            return;
        }

        // Host name of the failing URL, which is also handed to the updater to be recorded as
        // failed.
        String validHost = UrlUtils.getHost(url);

        if (TextUtils.isEmpty(url) || !url.contains("/api/event_report/")) {
            if (AppConfig.failoverEnabled && !apiResolving.get()
                    && (validHost == null || !failedApiHosts.contains(validHost))) {
                // The get() above is only a quick check; this compareAndSet ensures that
                // concurrent failures start just one updater.
                if (!apiResolving.compareAndSet(false, true)) return;
                // Dropping the cache makes the next getApiBaseHost read the preference that the
                // updater writes.
                baseHost = null;
                Runnable updateTask = new ApiHostUpdater(this, validHost);
                postOrRun(updateTask);
            }
        } else {
            if (AppConfig.failoverEnabled && !kibanaResolving.get()
                    && (validHost == null || !failedKibanaHosts.contains(validHost))) {
                if (!kibanaResolving.compareAndSet(false, true)) return;
                kibanaHost = null;
                Runnable updateTask = new EventReportHostUpdater(this, validHost);
                postOrRun(updateTask);
            }
        }

    }

    /**
     * The key is uppercased before prefixing, while PrefsUrlStore.put prefixes it unchanged, so
     * keys written through put must already be uppercase to be found here; every key in this class
     * is. Returns null when nothing is saved.
     */
    public final String lookupHost(String hostKey) {
        String key = hostKey.toUpperCase();
        key = PrefsUrlStore.prefixedKey(key);
        String saved = PrefsUrlStore.INSTANCE.getPrefs().getString(key, null);
        return normalizeHost(saved);
    }

    /**
     * When CryptoUtils.isMainThread reports true, the task goes to TaskExecutor; otherwise it runs
     * synchronously, so callers off the main thread block until it finishes.
     */
    public final void postOrRun(Runnable runnable) {
        boolean onUiThread = CryptoUtils.isMainThread();
        if (onUiThread) {
            TaskExecutor.execute(runnable);
        } else {
            runnable.run();
        }
    }

    public static String normalizeHost(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();

        if (!TextUtils.isEmpty(trimmed) &&
                !trimmed.startsWith("http://") && !trimmed.startsWith("https://")) {
            return Logger.concat("http://", trimmed);
        } else {
            return trimmed;
        }
    }

    /**
     * Picks the host after the currently saved one in list order, wrapping to the first. Example
     * with hosts [a, b, c]: saved b gives c, saved c gives a, and a saved host that is not in the
     * list also gives a. Comparison uses normalized forms, but the raw list entry is saved.
     * Returns false and changes nothing when the list is null or empty.
     */
    public static boolean updateHostList(ApiResolver owner, List<String> hosts, String key) {
        boolean updated = false;
        String normalizedCurHost = owner.lookupHost(key);
        if (!CryptoUtils.isEmptyList(hosts)) {
            boolean foundCurrent = false;
            String newHost = null;
            for (String host : hosts) {
                String normalizedHost = normalizeHost(host);
                if (normalizedHost != null && normalizedHost.equals(normalizedCurHost)) {
                    foundCurrent = true;
                } else if (foundCurrent) {
                    newHost = host;
                    break;
                }
            }
            if (newHost == null) {
                newHost = hosts.get(0);
            }

            // The chosen host is removed from both failed maps so that a later failure on it can
            // start another switch.
            String validHost = UrlUtils.getHost(normalizeHost(newHost));
            if (validHost != null) {
                owner.failedKibanaHosts.remove(validHost);
                owner.failedApiHosts.remove(validHost);
            }
            PrefsUrlStore.INSTANCE.put(key, newHost);
            updated = true;
        }
        return updated;
    }

    /**
     * Posts ResolveRetryTask only when a refresh is pending and no resolve request is in flight;
     * otherwise it just clears the pending flag, and that refresh is dropped.
     */
    public void retryResolveIfNeeded() {
        if (!AppConfig.failoverEnabled) return;
        if (pendingRefresh && !requestInFlight.get()) {
            postOrRun(new ResolveRetryTask(this));
        } else {
            pendingRefresh = false;
        }
    }

    /**
     * Fetches latest host information from server.
     * @param callback optional callback to execute after completion
     */
    public final synchronized void fetchResolve(final Runnable callback) {
        HashMap<String, Object> map = new HashMap<>();
        // The timestamp gives each request a distinct URL, and caching is turned off below, so no
        // stored response is reused.
        map.put("ts", System.currentTimeMillis());
        String url = UrlUtils.appendParams(RESOLVE_URL, map);

        // Set before enqueueing so that retry checks see the request at once;
        // ResolveSuccessListener and ResolveErrorListener clear it.
        requestInFlight.set(true);

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                (String) null,
                new ResolveSuccessListener(this, callback),
                new ResolveErrorListener(this, callback));

        // Volley retry policy: 5000 ms initial timeout, at most 2 retries, backoff multiplier 1.
        request.setRetryPolicy(new DefaultRetryPolicy(5_000, 2, 1f));
        request.setShouldCache(false);
        Dispatcher.Holder.INSTANCE.add(request);
    }

    /**
     * Writes the raw data to the same files-directory file that loadCache reads, then saves the
     * first api and first event_report entries to preferences. An empty list saves the empty
     * string, which normalizes to empty, so the getters fall back to AppConfig. baseHost and
     * kibanaHost are not cleared, so a host already held in memory stays in use until
     * onRequestFailed clears it.
     */
    public final void saveResolveData(JSONObject data) {
        Logger.log("onUpdateResolveData: ", data);

        Context context = ContextProvider.getApplicationContext();
        String path = context.getFilesDir().getAbsolutePath();
        File cacheFile = new File(path, "xl_basic_resolve.json");

        String dataStr = data.toString();
        CryptoUtils.writeFile(cacheFile.getAbsolutePath(), dataStr, false);

        List<String> apiList = toStringList(data.optJSONArray("api"));
        List<String> reportList = toStringList(data.optJSONArray("event_report"));

        if (!apiList.isEmpty()) {
            PrefsUrlStore.INSTANCE.put("XL_PRODUCT_API_BASE_HOST", apiList.get(0));
        } else {
            PrefsUrlStore.INSTANCE.put("XL_PRODUCT_API_BASE_HOST", "");
        }

        if (!reportList.isEmpty()) {
            PrefsUrlStore.INSTANCE.put("XL_PRODUCT_API_KIBANA_HOST", reportList.get(0));
        } else {
            PrefsUrlStore.INSTANCE.put("XL_PRODUCT_API_KIBANA_HOST", "");
        }
    }

    /**
     * Preference-backed store for saved host URLs; keys get a per-product prefix.
     */
    static class PrefsUrlStore extends UrlStore {

        public static final PrefsUrlStore INSTANCE = new PrefsUrlStore();

        /**
         * Prefix for every key in this store, built by Logger.append from AppConfig.storeName,
         * "-", AppConfig.keyTag and "_".
         */
        public static final String keyPrefix = Logger.append(
                new StringBuilder().append(AppConfig.storeName).append("-"),
                AppConfig.keyTag,
                "_"
        );

        public PrefsUrlStore() {
        }

        public static String prefixedKey(String key) {
            return Logger.append(new StringBuilder(), keyPrefix, key);
        }

        @Override
        public void put(String key, String value) {
            getPrefs().putString(keyPrefix + key, value);
        }

        /**
         * Looks up the PreferenceStore for the default context on every call.
         */
        public final PreferenceStore getPrefs() {
            return PreferenceStore.getInstance(ContextProvider.getDefaultContext());
        }
    }

    /**
     * Keeps the non-empty entries in order, so ["a", "", "b"] gives [a, b]. A null or empty array
     * yields Collections.emptyList(), which is immutable, so callers must not add to the result.
     */
    public final List<String> toStringList(final JSONArray jsonArray) {
        List<String> list;
        if (jsonArray != null && jsonArray.length() != 0) {
            list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String value = jsonArray.optString(i);
                if (!TextUtils.isEmpty(value)) {
                    list.add(value);
                }
            }
        } else {
            list = Collections.emptyList();
        }
        return list;
    }

    public final File getCacheFile() {
        return new File(ContextProvider.getApplicationContext().getFilesDir(), "xl_basic_resolve.json");
    }

    /**
     * These static accessors let the updater tasks and listeners in this package read and set the
     * shared state; each setter returns the value it stored.
     */
    public static boolean isLoaded(ApiResolver owner) {
        return owner.loaded;
    }

    public static AtomicBoolean getRequestInFlight(ApiResolver owner) {
        return owner.requestInFlight;
    }

    public static boolean isResolved(ApiResolver owner) {
        return owner.resolved;
    }

    /**
     * When the file is missing or empty, loaded stays false, so each updater run tries the file
     * again.
     */
    public static void loadCache(ApiResolver owner) {
        String cache = CryptoUtils.readFile(owner.getCacheFile(), "UTF-8");
        if (!TextUtils.isEmpty(cache)) {
            try {
                owner.resolveData = new JSONObject(cache);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            owner.loaded = true;
        }
    }

    public static JSONObject getResolveData(ApiResolver owner) {
        return owner.resolveData;
    }

    public static AtomicBoolean getApiResolving(ApiResolver owner) {
        return owner.apiResolving;
    }

    public static ConcurrentHashMap<String, String> getFailedApiHosts(ApiResolver owner) {
        return owner.failedApiHosts;
    }

    public static AtomicBoolean getKibanaResolving(ApiResolver owner) {
        return owner.kibanaResolving;
    }

    public static ConcurrentHashMap<String, String> getFailedKibanaHosts(ApiResolver owner) {
        return owner.failedKibanaHosts;
    }

    public static boolean setLoaded(ApiResolver owner, boolean loaded) {
        owner.loaded = loaded;
        return loaded;
    }

    public static boolean setResolved(ApiResolver owner, boolean resolved) {
        owner.resolved = resolved;
        return resolved;
    }

    public static boolean setPendingRefresh(ApiResolver owner, boolean pendingRefresh) {
        owner.pendingRefresh = pendingRefresh;
        return pendingRefresh;
    }

    public static void requestResolve(ApiResolver owner, Runnable callback) {
        owner.fetchResolve(callback);
    }

    public static JSONObject setResolveData(ApiResolver owner, JSONObject data) {
        owner.resolveData = data;
        return data;
    }

    public static void updateResolveData(ApiResolver owner, JSONObject data) {
        owner.saveResolveData(data);
    }

    public static List<String> parseHosts(ApiResolver owner, JSONArray array) {
        return owner.toStringList(array);
    }

}
