/*
 * Sends the app's JSON requests through ShareHelper.enqueueRequest to the local server from
 * Loop.server(), then checks what the server received: the token header, the shared headers, the
 * body and the query signature, which signature() recomputes with SignKey. Each test puts a random
 * UUID marker in the body or query, and received() keeps only the server records that carry it, so
 * traffic left by other tests is ignored. Tests that change shared state (resolver hosts,
 * AppConfig.signEnabled, server failStatus and tokenLifetime, the default Locale) put it back in
 * finally blocks. quietStart resets the AuthManager before each test, and settle waits until no
 * authorize or refresh is running before the next test starts.
 */
package app.test.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.xl.basic.network.thunderserver.request.AuthTokenError;

import app.auth.token.AuthManager;
import app.config.holder.DeviceInfo;
import app.extras.AppConfig;
import app.extras.ShareHelper;
import app.net.Dispatcher;
import app.net.JsonRequest;
import app.request.RequestManager;
import app.resolve.ApiResolver;
import app.sign.Param;
import app.sign.SignKey;
import app.sink.StatEvent;
import app.testing.Loop;
import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Signed requests through ShareHelper -> Dispatcher -> Volley, the auth token (stored, authorize,
 * refresh, change), host resolve with failover, and the Kibana report, against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private static final String REGISTER = "/sisyphus/register";
    /**
     * The AuthManager singleton is shared with the app, and the tests read and reset its fields
     * directly.
     */
    private final AuthManager auth = AuthManager.getInstance();
    private LocalServer server;

    /**
     * The token found when the class starts, kept so that restorePushToken can put it back after
     * every test here has run.
     */
    private static String fcmToken;

    /** With no FCM token the app's start sends no push token report, so it adds no token work here. */
    @BeforeClass
    public static void noPushTokenReport() {
        fcmToken = FirebaseInstanceId.getInstance().getToken();
        FirebaseInstanceId.setToken(null);
    }

    @AfterClass
    public static void restorePushToken() {
        FirebaseInstanceId.setToken(fcmToken);
    }

    @Before
    public void quietStart() {
        // Kept in a field because the assertion helpers query the same server.
        server = Loop.server();
        // What earlier tests left in Volley's queue or held back is dropped, so that the token work seen here is
        // the work the test causes; the auth manager holds what a new process holds.
        RequestManager.getInstance().add(new QueueProbe());
        // blockedRequests holds requests waiting for a token. Clearing it, dropping authInfo, and
        // resetting requesting and the last change time mean no stored token or pending authorize
        // carries over from an earlier test.
        auth.blockedRequests.clear();
        auth.authInfo = null;
        auth.requesting.set(false);
        auth.lastChangeTimeMillis = 0;
    }

    @After
    public void settle() {
        // Without this wait, a refresh or authorize started by this test could change the token
        // state the next test begins with.
        Loop.until("token work done", () -> !auth.requesting.get() && !auth.refreshing.get());
    }

    @Test
    public void signedRequestCarriesStoredTokenHeadersAndSignature() throws Exception {
        // Binding the token to this device's app key lets the start use it as it is, which is why
        // no authorize call may appear at the end.
        JSONObject token = storeToken(appKey());
        String marker = unique();
        AtomicReference<Object> out = send(Request.Method.POST, REGISTER + "?from=" + marker, body(marker), 0);
        assertEquals(0, reply(out).getInt("ret"));
        LocalServer.Received sent = received(REGISTER, marker).get(0);
        assertEquals(token.getString("auth"), sent.headers.get("x-xl-auth"));
        // Every header from the dispatcher's header source must reach the server, compared under
        // its lower-case name and with a null value counted as the empty string.
        for (Map.Entry<String, String> header : Dispatcher.Holder.INSTANCE.headerSource.getHeaders().entrySet()) {
            assertEquals(Objects.toString(header.getValue(), ""), sent.headers.get(header.getKey().toLowerCase()));
        }
        assertEquals(body(marker), sent.body);
        // Recomputed under the token's own signature key over every query parameter except sig.
        assertEquals(signature(new SignKey(token.getString("signature_key")), sent, "sig"), sent.query.get("sig"));
        // Besides the caller's from parameter, the query must carry the ts and nonce that the
        // signed request adds.
        assertTrue(sent.query.keySet().containsAll(List.of("from", "ts", "nonce")));
        assertTrue(server.requests("/christis/app/authorize").isEmpty());
    }

    @Test
    public void authErrorAuthorizesAndRetriesWithNewToken() throws Exception {
        String marker = unique();
        // With no stored token, the first copy goes out without x-xl-auth and signed with
        // SignKey.DEFAULT. The server rejects it, the app authorizes once, and retryCount 1 sends
        // the request again with the new token and key, so exactly two copies arrive.
        AtomicReference<Object> out = send(Request.Method.POST, REGISTER, body(marker), 1);
        Loop.until("new token", () -> auth.getValidToken() != null);
        // Leaves time for any further retry or authorize, so that the counts below would catch it.
        Loop.idleFor(500);
        assertEquals(0, reply(out).getInt("ret"));
        List<LocalServer.Received> sent = received(REGISTER, marker);
        assertEquals(2, sent.size());
        assertNull(sent.get(0).headers.get("x-xl-auth"));
        assertEquals(signature(SignKey.DEFAULT, sent.get(0), "sig"), sent.get(0).query.get("sig"));
        assertEquals(auth.getValidToken(), sent.get(1).headers.get("x-xl-auth"));
        assertEquals(signature(new SignKey(auth.authInfo.signatureKey), sent.get(1), "sig"), sent.get(1).query.get("sig"));
        assertEquals(1, server.requests("/christis/app/authorize").size());
    }

    @Test
    public void unknownHostFailsOverToNextHost() throws Exception {
        storeToken(appKey());
        ApiResolver resolver = ApiResolver.INSTANCE;
        String port = ":" + server.port();
        // The first resolved host is a reserved .invalid name that cannot resolve; the second is
        // the local server.
        server.setResolveHosts("nohost.invalid" + port, "127.0.0.1" + port);
        try {
            // Clearing baseHost makes fetchResolve take its hosts from the server's resolve reply.
            resolver.baseHost = null;
            resolver.fetchResolve(null);
            Loop.until("resolve", () -> !resolver.requestInFlight.get());
            // After resolve, the first listed host becomes the base URL.
            assertEquals("http://nohost.invalid" + port, AppConfig.getBaseUrl());
            AtomicReference<Object> failed = send(Request.Method.POST, REGISTER, body(unique()), 0);
            // The unknown-host failure must move the base URL to the next host. Waiting on
            // apiResolving as well covers the time that switch takes.
            Loop.until("failover", () -> failed.get() != null && !resolver.apiResolving.get());
            assertTrue(((VolleyError) failed.get()).getCause() instanceof UnknownHostException);
            assertEquals(server.baseUrl(), AppConfig.getBaseUrl());
            // any other failure keeps the host
            server.failStatus = 500;
            // failStatus 500 makes the server answer with an error status. Unlike an unknown host,
            // this must leave the base URL where it is.
            AtomicReference<Object> refused = send(Request.Method.POST, REGISTER, body(unique()), 0);
            Loop.until("server error", () -> refused.get() != null);
            server.failStatus = 0;
            assertEquals(server.baseUrl(), AppConfig.getBaseUrl());
            AtomicReference<Object> out = send(Request.Method.POST, REGISTER, body(unique()), 0);
            assertEquals(0, reply(out).getInt("ret"));
        } finally {
            // Resetting the server and resolver lets later tests resolve the default hosts again.
            server.failStatus = 0;
            server.setResolveHosts();
            resolver.baseHost = null;
            resolver.kibanaHost = null;
        }
    }

    @Test
    public void resolveWithoutHostsLeavesTheConfiguredHosts() {
        ApiResolver resolver = ApiResolver.INSTANCE;
        // A resolve reply with an empty host entry.
        server.setResolveHosts("");
        try {
            resolver.baseHost = null;
            resolver.kibanaHost = null;
            resolver.fetchResolve(null);
            Loop.until("resolve", () -> !resolver.requestInFlight.get());
            // Both reads must give the configured host, so nothing from the empty reply is kept
            // between calls.
            for (int i = 0; i < 2; i++) {
                assertEquals(server.baseUrl(), resolver.getApiBaseHost());
                assertEquals(server.baseUrl(), resolver.getKibanaHost());
            }
        } finally {
            server.setResolveHosts();
            resolver.baseHost = null;
            resolver.kibanaHost = null;
        }
    }

    @Test
    public void statEventReachesKibanaAsBuilt() throws Exception {
        String marker = unique();
        // ANDROID_ID is set to the marker so the report's network-alias header can be matched to
        // this test.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, marker);
        // A mixed-case key and a value with a space check the lower-casing and URL encoding
        // asserted below.
        StatEvent event = ShareHelper.newStatEvent("net_test_event", marker).putString("Mixed_Case", "a b")
                .putString("Is_Set", "1");
        // the report is handed to the dispatcher on a worker thread: sent once the start's token read is over
        Loop.until("stored-token read", () -> !auth.readingLocal.get());
        // Lower bound for report_time.
        long before = System.currentTimeMillis();
        Locale locale = Locale.getDefault();
        // Under the Turkish locale, lower-casing "I" gives a dotless i. The key "Is_Set" therefore
        // turns into "is_set" only if the report lower-cases keys without using the default
        // locale.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            ShareHelper.sendRequest(event);
            Loop.until("kibana event", () -> !received("/api/event_report/v1/vidhunter/event/report", marker).isEmpty());
        } finally {
            Locale.setDefault(locale);
        }
        LocalServer.Received report = received("/api/event_report/v1/vidhunter/event/report", marker).get(0);
        JSONObject json = report.json();
        assertEquals("net_test_event", json.getString("event_name"));
        assertEquals(1, json.getInt("event_class"));
        // The marker passed to newStatEvent becomes the only attribute, and ext_data repeats it as
        // attribute1.
        assertEquals("[\"" + marker + "\"]", json.getJSONArray("attributes").toString());
        long time = json.getLong("report_time");
        assertTrue(time >= before && time <= System.currentTimeMillis());
        JSONObject ext = json.getJSONObject("ext_data");
        // "a b" arrives URL-encoded.
        assertEquals("a%20b", ext.getString("mixed_case"));
        assertEquals("1", ext.getString("is_set"));
        assertEquals(marker, ext.getString("attribute1"));
        assertEquals(marker, report.headers.get("network-alias"));
    }

    @Test
    public void tokenOfAnotherDeviceIsChangedByRefresh() throws Exception {
        // A token bound to another device key, so the start must refresh it before using it.
        JSONObject old = storeToken("another-device");
        // Waits until the start has read the file, so the send below finds the stored token.
        Loop.until("stored token read", () -> auth.authInfo != null);
        String marker = unique();
        AtomicReference<Object> out = send(Request.Method.POST, REGISTER, body(marker), 0);
        assertEquals(0, reply(out).getInt("ret"));
        // The refresh call carries the old token.
        assertEquals(old.getString("auth"), server.requests("/christis/app/refresh").get(0).headers.get("x-xl-auth"));
        assertNotEquals(old.getString("auth"), auth.getValidToken());
        assertEquals(auth.getValidToken(), received(REGISTER, marker).get(0).headers.get("x-xl-auth"));

        // a late auth error of a request sent with the replaced token changes the new token no more
        String current = auth.getValidToken();
        // This error names the replaced token, not the current one. The checks below require that
        // no second refresh happens and the current token stays.
        AuthTokenError late = new AuthTokenError("late");
        late.setToken(old.getString("auth"));
        auth.handleAuthTokenError(new VolleyError(late));
        Loop.idleFor(1000);
        Loop.until("token work done", () -> !auth.requesting.get());
        assertEquals(1, server.requests("/christis/app/refresh").size());
        assertEquals(current, auth.getValidToken());
    }

    @Test
    public void expiredTokenRefreshIsRefusedAndAuthorizeFollows() throws Exception {
        String old = storeToken(appKey()).getString("auth");
        // The request with the old token fails and refreshing it is refused. Authorize, sent with
        // the old token, then gives the new token that the single retry uses.
        server.expireTokens();
        String marker = unique();
        AtomicReference<Object> out = send(Request.Method.POST, REGISTER, body(marker), 1);
        Loop.until("new token", () -> auth.getValidToken() != null && !old.equals(auth.getValidToken()));
        Loop.idleFor(500);
        assertEquals(0, reply(out).getInt("ret"));
        assertEquals(old, server.requests("/christis/app/refresh").get(0).headers.get("x-xl-auth"));
        assertEquals(old, server.requests("/christis/app/authorize").get(0).headers.get("x-xl-auth"));
        List<LocalServer.Received> sent = received(REGISTER, marker);
        assertEquals(old, sent.get(0).headers.get("x-xl-auth"));
        assertEquals(auth.getValidToken(), sent.get(1).headers.get("x-xl-auth"));
    }

    @Test
    public void authErrorIsRetriedRetryCountTimesOnly() throws Exception {
        // With a lifetime of 0 the newly issued token fails too. retryCount 1 then allows exactly
        // two sends before the AuthTokenError reaches the error listener.
        server.tokenLifetime = 0;
        try {
            String marker = unique();
            AtomicReference<Object> out = send(Request.Method.POST, REGISTER, body(marker), 1);
            Loop.until("new token", () -> auth.getValidToken() != null);
            Loop.idleFor(500);
            Loop.until("error", () -> out.get() != null);
            assertTrue(((VolleyError) out.get()).getCause() instanceof AuthTokenError);
            assertEquals(2, received(REGISTER, marker).size());
        } finally {
            server.tokenLifetime = 7200;
        }
    }

    @Test
    public void unsignedSchemeSignsBodyOfPostAndQueryOfGet() throws Exception {
        SignKey key = new SignKey(storeToken(appKey()).getString("signature_key"));
        // With signing turned off, requests carry a sign parameter instead of sig.
        AppConfig.signEnabled = false;
        try {
            String marker = unique();
            AtomicReference<Object> post = send(Request.Method.POST, REGISTER + "?from=" + marker, body(marker), 0);
            AtomicReference<Object> get = send(Request.Method.GET, "/wowo/feedback?af_id=" + marker, null, 0);
            Loop.until("replies", () -> post.get() != null && get.get() != null);
            LocalServer.Received sentPost = received(REGISTER, marker).get(0);
            // For a POST, the signature covers the body, nonce and ts in that order, not the
            // query.
            assertEquals(key.sign(List.of(new Param("body", sentPost.body), new Param("nonce", sentPost.query.get("nonce")),
                    new Param("ts", sentPost.query.get("ts")))), sentPost.query.get("sign"));
            // ts is in milliseconds and must fall within the last minute.
            assertTrue(Long.parseLong(sentPost.query.get("ts")) > System.currentTimeMillis() - 60_000);
            LocalServer.Received sentGet = received("/wowo/feedback", marker).get(0);
            // For a GET, sign covers the query parameters, as sig does in the signed scheme.
            assertEquals(signature(key, sentGet, "sign"), sentGet.query.get("sign"));
            assertNull(sentGet.query.get("sig"));
        } finally {
            AppConfig.signEnabled = true;
        }
    }

    /** Sends a JSON request as the app does (ShareHelper.enqueueRequest); the reply or the error lands in the result. */
    private static AtomicReference<Object> send(int method, String path, String body, int retryCount) {
        AtomicReference<Object> out = new AtomicReference<>();
        // Both the reply listener and the error listener store into out, so callers get either a
        // JSONObject or a VolleyError.
        JsonRequest request = new JsonRequest(method, AppConfig.getBaseUrl() + path, body, out::set, out::set);
        request.retryCount = retryCount;
        ShareHelper.enqueueRequest(request);
        return out;
    }

    /** Waits for the reply that the listener gets. */
    private static JSONObject reply(AtomicReference<Object> out) {
        Loop.until("reply", () -> out.get() != null);
        // The value is the failure message, so an unexpected VolleyError shows up in the failed
        // assertion.
        assertTrue(String.valueOf(out.get()), out.get() instanceof JSONObject);
        return (JSONObject) out.get();
    }

    /** Saves a token that the server issued where the app keeps it, bound to a device key, for the start to read. */
    private JSONObject storeToken(String deviceKey) throws Exception {
        // The server issues a token it accepts. local_bind_device_id names the device the token
        // belongs to, which decides whether the start uses it or refreshes it.
        JSONObject token = server.issueToken().put("local_bind_device_id", deviceKey);
        // Written as UTF-8 JSON to the file that AuthManager reads at start.
        Files.write(auth.getAuthFile().toPath(), token.toString().getBytes("UTF-8"));
        return token;
    }

    /** The signature by the app's own algorithm over the query the server received (all but the signature). */
    private static String signature(SignKey key, LocalServer.Received request, String name) throws IOException {
        // The parameters keep the iteration order of the query map the server recorded, and
        // SignKey.sign gets them in that order.
        List<Param> params = new ArrayList<>();
        request.query.forEach((paramName, value) -> {
            if (!paramName.equals(name)) {
                params.add(new Param(paramName, value));
            }
        });
        return key.sign(params);
    }

    /**
     * Keeps the server records for the path whose body contains the marker or whose query has it
     * as a value, in the order the server lists them.
     */
    private List<LocalServer.Received> received(String path, String marker) {
        List<LocalServer.Received> out = new ArrayList<>();
        for (LocalServer.Received request : server.requests(path)) {
            if (request.body.contains(marker) || request.query.containsValue(marker)) {
                out.add(request);
            }
        }
        return out;
    }

    /** Cancels every request in the queue it is added to, and itself. */
    private static class QueueProbe extends Request<Object> {
        /**
         * Cancelled at construction so the probe itself never runs as a request.
         */
        QueueProbe() {
            super(Method.GET, "", null);
            cancel();
        }

        @Override
        public Request<?> setRequestQueue(RequestQueue queue) {
            // Called when the probe is added to a queue, so the queue cancels every request it
            // holds at that moment.
            queue.cancelAll(request -> true);
            return super.setRequestQueue(queue);
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            return null;
        }

        @Override
        protected void deliverResponse(Object response) {
        }
    }

    private static String appKey() {
        // The app key from the device info is the device key that marks a stored token as this
        // device's.
        return ((DeviceInfo) AppConfig.getDeviceInfo()).getAppKey();
    }

    private static String body(String marker) {
        // The marker is the body's token value, so received() finds it through body.contains.
        return "{\"token\":\"" + marker + "\"}";
    }

    private static String unique() {
        return UUID.randomUUID().toString();
    }
}
