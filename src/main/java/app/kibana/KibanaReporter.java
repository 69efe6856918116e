/*
 * Reports stat events as JSON POST requests to a Kibana endpoint. onEvent hands each event to the
 * shared ReportSender, which queues a ReportTask on TaskExecutor. That task checks the event and
 * calls buildAndSend, which builds the body, sets headers and the retry policy, and queues the
 * request through ShareHelper.
 */
package app.kibana;

import android.content.Context;

import app.concurrent.TaskExecutor;
import app.config.holder.ExtraChannelInfo;
import app.context.ContextProvider;
import app.device.DeviceIdentity;
import app.extras.ShareHelper;
import app.text.Logger;
import app.net.BaseRequest;
import app.net.JsonRequest;
import app.net.RequestUrl;
import app.sink.StatComponent;
import app.sink.StatEvent;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KibanaReporter extends StatComponent {

    public KibanaReporter() {}

    static class ReportEndpoint extends RequestUrl {
        public String path;

        public ReportEndpoint(String path) {
            this.path = path;
        }

        @Override
        public String toString() {
            // Paths starting with / are appended to the configured Kibana base URL; any other
            // path, null included, is returned as is.
            if (path != null && path.startsWith("/")) {
                return ExtraChannelInfo.instance.getKibanaUrl() + path;
            }
            return path;
        }
    }

    static class ReportSender {
        public static ReportSender INSTANCE = new ReportSender();

        public ReportSender() {
        }

        public static void send(ReportSender reporter, StatEvent event) {
            reporter.buildAndSend(event);
        }

        /**
         * Building and sending run on the executor thread, not on the caller's.
         */
        public void enqueue(StatEvent event) {
            TaskExecutor.Holder.INSTANCE.execute(new ReportTask(this, event));
        }

        public final void buildAndSend(StatEvent event) {
            JSONObject json = new JSONObject();

            try {
                HashMap<String, String> extras = event.extras;
                json.put("report_time", System.currentTimeMillis());
                json.put("event_class", 1);
                json.put("event_name", event.eventId);
                JSONArray array = new JSONArray();
                // attributes holds exactly one element, the value of the attribute1 extra.
                array.put(extras.get("attribute1"));
                json.put("attributes", array);

                JSONObject dataJson = new JSONObject();
                Set<Map.Entry<String,String>> entries = extras.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    // Locale.ROOT keeps keys independent of the device locale; keys differing only
                    // in case, such as Foo and foo, collapse into one entry.
                    dataJson.put(entry.getKey().toLowerCase(Locale.ROOT), entry.getValue());
                }

                json.put("ext_data", dataJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Logger.info("[OverseaKibanaReport] reportImpl: ", json);

            String url = "/api/event_report/v1/vidhunter/event/report";
            ReportSuccessListener listener = new ReportSuccessListener(this);
            ReportErrorListener errorListener = new ReportErrorListener(this);
            BaseRequest request = new JsonRequest(Request.Method.POST, new ReportEndpoint(url),
                    json.toString(), listener, errorListener);
            String networkAlias = DeviceIdentity.getDeviceId(ContextProvider.getApplicationContext());
            // The header map is created when absent so that Network-Alias, the device ID, can be
            // added.
            if (request.headers == null) {
                request.headers = new HashMap<>();
            }
            request.headers.put("Network-Alias", networkAlias);
            request.shouldCache = false;
            // 10,000 ms timeout, 0 retries and backoff multiplier 1.0: a failed report is tried
            // once and then dropped.
            request.retryPolicy = new DefaultRetryPolicy(10 * 1000, 0, 1.0F);
            ShareHelper.enqueueRequest(request);
        }

        /**
         * Only null is refused; ReportTask checks this before buildAndSend reads event.extras.
         */
        public boolean isValid(StatEvent event) {
            return event != null;
        }
    }

    public static class Holder {
        public static final KibanaReporter INSTANCE = new KibanaReporter();
    }



    @Override
    public void init(Context application) {
        initialized = true;
    }

    @Override
    public void onEvent(StatEvent event) {
        ensureInitialized();

        // Every event is queued, null included; the null check runs later in ReportTask.
        ReportSender.INSTANCE.enqueue(event);
    }

    /**
     * Does nothing, so the calls from onEvent and onHeaders neither check nor set up any state.
     */
    @Override
    public void ensureInitialized() {

    }

    @Override
    public void onHeaders(HashMap<String, String> headers) {
        ensureInitialized();
    }
}
