/*
 * Gathers analytics events in one static queue shared by the calling threads and a single
 * HandlerThread worker. onEvent stamps and appends events and can post report, while the CHECK
 * runnable runs report on a timer and re-arms itself. report prunes expired events, then
 * repeatedly copies the head of the queue and hands it to upload, removing those events only after
 * a 2xx reply. init must run before anything is sent: it creates the worker and sets the context,
 * ids and key that isWifi and upload read on that worker.
 */
package com.cyvolio.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import app.config.holder.AppConfig;

import com.cyvolio.analytics.config.AnalyticsReportConfigurationBuilder;
import com.cyvolio.analytics.config.AnalyticsReportConfiguration;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event collector of the analytics SDK. Events are queued and posted as JSON in batches to
 * HUBBLE_DOMAIN + "/hubble/v1/report" of the app config, from the SDK's own thread: on a timer
 * (every reportCheckInterval, restarted by init) and whenever a full batch is queued.
 * Body: {"app_key","sdk_id","channel","product","region","headers":{..},
 * "events":[{"event_id","time","params":{..}|null}]}; any 2xx reply takes the batch off the queue.
 */
public class HubbleAgent {
    private static final String TAG = "HubbleAgent";
    private static final String REPORT_PATH = "/hubble/v1/report";

    /** Report settings; replace it to change interval, batch size, retries and expiry. */
    public static AnalyticsReportConfiguration mConfiguration = new AnalyticsReportConfigurationBuilder().build();

    /** Events not uploaded yet, oldest first. Lock on it to read it. */
    public static final List<JSONObject> queue = new ArrayList<>();

    /**
     * Holds the application context, so this static field does not keep an Activity alive; only
     * isWifi reads it.
     */
    private static Context context;
    private static String channel;
    private static String product;
    private static int sdkId;
    private static String appKey;
    /**
     * Created by the first init and kept for later calls; it is null until then, so onEvent checks
     * it before posting.
     */
    private static Handler worker;
    /**
     * One shared instance lets scheduleCheck cancel the pending run before it posts a new one.
     */
    private static final Runnable CHECK = () -> {
        report();
        scheduleCheck();
    };

    /**
     * May be called again: the settings are overwritten, the thread is reused and the timer
     * restarts from now.
     */
    public static synchronized void init(Context ctx, String channelId, String productId, String secret,
                                         int id, String key) {
        context = ctx.getApplicationContext();
        channel = channelId;
        product = productId;
        sdkId = id;
        appKey = key;
        if (worker == null) {
            HandlerThread thread = new HandlerThread(TAG);
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        scheduleCheck();
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        JSONObject event = new JSONObject();
        try {
            event.put("event_id", eventId);
            event.put("time", System.currentTimeMillis());
            // A null map is stored as JSON null, so every event still carries a params key.
            event.put("params", params == null ? JSONObject.NULL : new JSONObject(params));
        } catch (JSONException e) {
            return;
        }
        int size;
        synchronized (queue) {
            queue.add(event);
            size = queue.size();
        }
        Handler handler = worker;
        // Before init the event only waits in the queue. Every event added while the queue holds
        // at least batchUploadCount entries posts another report. These runs execute one after
        // another on the worker, so a later run finds a shorter or empty queue.
        if (handler != null && size >= mConfiguration.batchUploadCount) {
            handler.post(HubbleAgent::report);
        }
    }

    private static void scheduleCheck() {
        // Removing first keeps at most one CHECK pending, so a repeated init does not stack
        // timers.
        worker.removeCallbacks(CHECK);
        worker.postDelayed(CHECK, mConfiguration.reportCheckInterval);
    }

    /**
     * Runs on the worker: drops expired events, then uploads the rest batch by batch until the
     * queue is empty or a batch fails every try.
     */
    private static void report() {
        AnalyticsReportConfiguration config = mConfiguration;
        long oldest = System.currentTimeMillis() - config.deleteExpirationDayTime;
        synchronized (queue) {
            // With the default of 15 days, an event older than now minus 1,296,000,000 ms is
            // dropped. optLong gives 0 for a missing time, so such an event is dropped too.
            queue.removeIf(event -> event.optLong("time") < oldest);
        }
        String domain = AppConfig.loadInstance().hubbleDomain;
        if (TextUtils.isEmpty(domain) || (config.uploadInWifiOnly && !isWifi())) {
            return;
        }
        String url = (domain.contains("://") ? domain : "http://" + domain) + REPORT_PATH;
        while (true) {
            List<JSONObject> batch;
            synchronized (queue) {
                // The batch is copied under the lock so upload runs without holding it.
                // Math.max(1, ...) keeps a batch of at least one event when batchUploadCount is 0
                // or less. With the default of 5, 12 queued events go out as 5, 5 and 2.
                batch = new ArrayList<>(queue.subList(0, Math.min(queue.size(), Math.max(1, config.batchUploadCount))));
            }
            if (batch.isEmpty() || !upload(url, batch, config.reportRetryCount)) {
                return;
            }
            synchronized (queue) {
                // Removes just the sent events; events queued during the upload stay for the next
                // pass.
                queue.removeAll(batch);
            }
        }
    }

    private static boolean upload(String url, List<JSONObject> batch, int retryCount) {
        byte[] body;
        try {
            JSONObject json = new JSONObject();
            json.put("app_key", appKey);
            json.put("sdk_id", sdkId);
            json.put("channel", channel);
            json.put("product", product);
            json.put("region", AnalyticsReportConfiguration.region);
            json.put("headers", new JSONObject(AnalyticsReportConfiguration.headers));
            json.put("events", new JSONArray(batch));
            body = json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return false;
        }
        // Tries follow one another at once, without delay. A retryCount of 3 gives up to 4 POSTs
        // of the same body, and a negative count sends nothing and returns false.
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                int code = connection.getResponseCode();
                if (AnalyticsReportConfiguration.debug) {
                    Log.d(TAG, "upload " + batch.size() + " events: " + code);
                }
                if (code >= 200 && code < 300) {
                    return true;
                }
            } catch (Exception e) {
                if (AnalyticsReportConfiguration.debug) {
                    Log.d(TAG, "upload failed: " + e);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return false;
    }

    private static boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // No manager, no active network or a non-Wi-Fi type gives false, which holds uploads back
        // when uploadInWifiOnly is set.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
