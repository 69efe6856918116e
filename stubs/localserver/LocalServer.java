/*
 * Stand-in for the outside servers the app calls, written for this build: one small HTTP server on 127.0.0.1
 * that does their work from each request. It is the product API (auth tokens, host resolve, account login and
 * logout, invite codes, share info, push token register, attribution feedback, ad switch config), the ad
 * position server (answers from the adverts it holds), the Kibana and Hubble event collectors (it keeps what
 * they receive) and a file host (/files/<name>). Runs and tests start it and read back what it received.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class LocalServer {

    /** One request as the server received it. */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;

        Received(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public JSONObject json() {
            try {
                return new JSONObject(body);
            } catch (JSONException e) {
                return null;
            }
        }
    }

    static class Token {
        final String auth;
        final String key;
        final long createAt;
        final long expireAt;

        Token(String auth, String key, long createAt, long expireAt) {
            this.auth = auth;
            this.key = key;
            this.createAt = createAt;
            this.expireAt = expireAt;
        }
    }

    private static LocalServer running;

    private final HttpServer server;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Token> tokens = new HashMap<>();
    /** accounts by sign-in credential (Google server auth code or Facebook access token) */
    private final Map<String, JSONObject> accounts = new HashMap<>();
    /** accounts by the account token issued at login */
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final Map<Long, String> inviteCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JSONObject> adverts = new LinkedHashMap<>();
    private final Map<String, Integer> adSwitches = new LinkedHashMap<>();
    /** attribution data by AppsFlyer id, answered by /wowo/feedback */
    private final Map<String, JSONObject> attributions = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(10000);
    /** hosts that host resolve hands out for "api" and "event_report", in order (empty: this server) */
    private List<String> resolveHosts = Collections.emptyList();
    /** seconds a new auth token lives */
    public volatile long tokenLifetime = 7200;
    /** when set, the product API answers this HTTP status to everything (to drive error paths) */
    public volatile int failStatus;
    /** while set, a request whose path ends with it is held unanswered until it is cleared (a server that does not answer) */
    public volatile String holdPath;
    /** when set, a file is served in two halves with this latch awaited in between (to watch a download's progress) */
    public volatile CountDownLatch filesHeld;

    private LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        adSwitches.put("002", 1);
        putAdvert("3013001", "002", "04");
        putAdvert("3023001", "002", "04");
    }

    /** Starts the server on the given port of 127.0.0.1 (0: any free port), or returns the one running on it. */
    public static synchronized LocalServer start(int port) throws IOException {
        if (running == null || (port != 0 && running.port() != port)) {
            if (running != null) {
                running.stop();
            }
            running = new LocalServer(port);
        }
        return running;
    }

    /** Starts it on the port that the system property localserver.port names (the one the test config points at). */
    public static LocalServer start() throws IOException {
        return start(Integer.getInteger("localserver.port", 18080));
    }

    public void stop() {
        server.stop(0);
        if (running == this) {
            running = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    // ---- what runs and tests set and read ----

    /** Requests received so far whose path ends with the given path. */
    public List<Received> requests(String path) {
        List<Received> out = new ArrayList<>();
        synchronized (received) {
            for (Received request : received) {
                if (request.path.endsWith(path)) {
                    out.add(request);
                }
            }
        }
        return out;
    }

    /** Kibana events received so far, by event name (null: all). */
    public List<JSONObject> kibanaEvents(String eventName) {
        List<JSONObject> out = new ArrayList<>();
        for (Received request : requests("/api/event_report/v1/vidhunter/event/report")) {
            JSONObject event = request.json();
            if (event != null && (eventName == null || eventName.equals(event.optString("event_name")))) {
                out.add(event);
            }
        }
        return out;
    }

    public void clear() {
        received.clear();
    }

    /** Serves bytes at /files/<name>. */
    public synchronized void putFile(String name, byte[] data) {
        files.put(name, data);
    }

    /** Holds an advert for a 7-character position id (3 characters of position, then the style). */
    public synchronized JSONObject putAdvert(String posId, String channel, String adType) {
        try {
            JSONObject detail = new JSONObject()
                    .put("advert_id", "advert-" + posId)
                    .put("pos_id", posId)
                    .put("position", posId.substring(0, 3))
                    .put("style", Integer.parseInt(posId.substring(3)))
                    .put("category", "play_game")
                    .put("channel", channel)
                    .put("ad_type", adType)
                    .put("channel_unit_ids", new JSONArray().put(new JSONObject().put("unit_id", "unit-" + posId).put("scene_name", "scene")))
                    .put("channel_fetch_timeout", 8)
                    .put("show_config", new JSONObject().put("countdown", 5).put("duration", 0).put("interval", 0)
                            .put("order_number", 0).put("play_percent", 0).put("timeout", 0))
                    .put("show_report_url", baseUrl() + "/track/show?pos=" + posId)
                    .put("click_report_url", baseUrl() + "/track/click?pos=" + posId)
                    .put("content", new JSONObject())
                    .put("slaves", new JSONArray())
                    .put("times", 0)
                    .put("index", 0);
            adverts.put(posId, detail);
            return detail;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void removeAdverts() {
        adverts.clear();
    }

    /** Holds the attribution that /wowo/feedback answers for an AppsFlyer id. */
    public synchronized void putAttribution(String afId, JSONObject data) {
        attributions.put(afId, data);
    }

    /** Hubble events received so far, by event id (null: all). */
    public List<JSONObject> hubbleEvents(String eventId) {
        List<JSONObject> out = new ArrayList<>();
        for (Received request : requests("/hubble/v1/report")) {
            JSONArray events = request.json() == null ? null : request.json().optJSONArray("events");
            for (int i = 0; events != null && i < events.length(); i++) {
                JSONObject event = events.optJSONObject(i);
                if (event != null && (eventId == null || eventId.equals(event.optString("event_id")))) {
                    out.add(event);
                }
            }
        }
        return out;
    }

    /** Sets an ad channel's switch (1 on, 0 off). */
    public synchronized void setAdSwitch(String channel, int status) {
        adSwitches.put(channel, status);
    }

    /** Sets the hosts that host resolve answers, in order ("host[:port]" or a URL; none: this server alone). */
    public synchronized void setResolveHosts(String... hosts) {
        resolveHosts = Arrays.asList(hosts);
    }

    /** Issues a new auth token, as authorize does, and returns its data object. */
    public synchronized JSONObject issueToken() throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        Token token = new Token(UUID.randomUUID().toString().replace("-", ""),
                UUID.randomUUID().toString().replace("-", "").substring(0, 16), now, now + tokenLifetime);
        tokens.put(token.auth, token);
        return new JSONObject().put("auth", token.auth).put("signature_key", token.key).put("create_at", token.createAt)
                .put("expire_at", token.expireAt);
    }

    /** Expires every auth token issued so far. */
    public synchronized void expireTokens() {
        for (Map.Entry<String, Token> entry : tokens.entrySet()) {
            Token token = entry.getValue();
            entry.setValue(new Token(token.auth, token.key, token.createAt, 0));
        }
    }

    // ---- the server ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Received request = new Received(exchange.getRequestMethod(), path, query, headers, body);
            received.add(request);
            while (holdPath != null && path.endsWith(holdPath)) {
                Thread.sleep(10);
            }
            if (path.startsWith("/files/")) {
                byte[] data;
                synchronized (this) {
                    data = files.get(path.substring("/files/".length()));
                }
                CountDownLatch held = filesHeld;
                if (data != null && held != null) {
                    exchange.getResponseHeaders().add("Content-Type", contentType(path));
                    exchange.sendResponseHeaders(200, data.length);
                    try (OutputStream os = exchange.getResponseBody()) {
                        os.write(data, 0, data.length / 2);
                        os.flush();
                        held.await(10, TimeUnit.SECONDS);
                        os.write(data, data.length / 2, data.length - data.length / 2);
                    }
                    return;
                }
                send(exchange, data == null ? 404 : 200, contentType(path), data == null ? ("no file " + path).getBytes(StandardCharsets.UTF_8) : data);
                return;
            }
            if (failStatus != 0) {
                send(exchange, failStatus, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject reply = answer(request);
            send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JSONObject answer(Received request) throws JSONException {
        String path = request.path;
        JSONObject sent = request.json() == null ? new JSONObject() : request.json();
        long now = System.currentTimeMillis() / 1000;
        if (path.endsWith("/resolve")) {
            JSONArray hosts = resolveHosts.isEmpty() ? new JSONArray().put(baseUrl()) : new JSONArray(resolveHosts);
            return new JSONObject().put("data", new JSONObject().put("api", hosts).put("event_report", hosts));
        }
        if (path.endsWith("/christis/app/authorize") || path.endsWith("/christis/app/refresh")) {
            if (path.endsWith("/refresh") && validToken(request) == null) {
                return new JSONObject().put("code", 201).put("result", "token expired");
            }
            // the token sent along is replaced: this is also the token change
            tokens.remove(request.headers.getOrDefault("x-xl-auth", ""));
            return new JSONObject().put("code", 0).put("data", issueToken());
        }
        if (path.endsWith("/api/event_report/v1/vidhunter/event/report") || path.startsWith("/hubble")) {
            return new JSONObject().put("ret", 0).put("msg", "ok");
        }
        if (path.startsWith("/track/")) {
            return new JSONObject().put("ret", 0);
        }
        if (path.endsWith("/api/advert/v1/advert/position/get")) {
            return advertPosition(request.query.get("position"));
        }
        if (path.endsWith("/account/login")) {
            String credential = sent.has("auth_code") ? sent.optString("auth_code") : sent.optString("access_token");
            if (credential.isEmpty()) {
                return new JSONObject().put("result", "bad params");
            }
            JSONObject account = accounts.get(credential);
            if (account == null) {
                long uid = ids.incrementAndGet();
                account = new JSONObject().put("uid", uid).put("username", "user" + uid).put("nickname", "Player " + uid)
                        .put("email", "user" + uid + "@mail.example").put("openid", "open-" + credential)
                        .put("pic", baseUrl() + "/files/avatar.png").put("oauth_type", sent.optString("oauth_type"));
                accounts.put(credential, account);
            }
            account.put("token", UUID.randomUUID().toString());
            sessions.put(account.getString("token"), account);
            return new JSONObject().put("result", "ok").put("account_info", account);
        }
        if (path.endsWith("/account/logout")) {
            return new JSONObject().put("result", sessions.remove(sent.optString("token")) != null ? "ok" : "invalid token");
        }
        if (path.endsWith("/vcoin/reachout")) {
            JSONObject account = sessions.get(sent.optString("authcode"));
            if (account == null) {
                return new JSONObject().put("result", "invalid token");
            }
            long uid = account.getLong("uid");
            String sn = inviteCodes.get(uid);
            if (sn == null) {
                sn = Long.toString(uid * 7919L % 1000003L, 36).toUpperCase();
                inviteCodes.put(uid, sn);
            }
            return new JSONObject().put("result", "ok").put("data", new JSONObject().put("sn", sn));
        }
        if (path.endsWith("/api/share/v1/share/info/add")) {
            long id = ids.incrementAndGet();
            JSONObject content = sent.optJSONObject("resource_content");
            String link = baseUrl() + "/s/" + id;
            String title = content == null ? "" : content.optString("title");
            return new JSONObject().put("ret", 0).put("msg", "ok").put("data", new JSONObject()
                    .put("share_link", link).put("share_text", title));
        }
        // the rest of the product API answers only requests that carry a valid auth token
        if (validToken(request) == null) {
            return new JSONObject().put("code", 201).put("result", "token invalid");
        }
        if (path.endsWith("/sisyphus/register")) {
            return new JSONObject().put("ret", sent.optString("token").isEmpty() ? -1 : 0);
        }
        if (path.endsWith("/wowo/feedback")) {
            JSONObject attribution = attributions.get(request.query.getOrDefault("af_id", ""));
            return attribution == null ? new JSONObject().put("ret", -1).put("msg", "unknown af_id")
                    : new JSONObject().put("ret", 0).put("data", attribution);
        }
        if (path.endsWith("/api/advert/v1/sdk/conf/manigames/get")) {
            JSONArray data = new JSONArray();
            for (Map.Entry<String, Integer> adSwitch : adSwitches.entrySet()) {
                data.put(new JSONObject().put("channel", adSwitch.getKey()).put("status", adSwitch.getValue()));
            }
            return new JSONObject().put("ret", 0).put("data", data);
        }
        return new JSONObject().put("ret", -1).put("msg", "not found");
    }

    private Token validToken(Received request) {
        Token token = tokens.get(request.headers.getOrDefault("x-xl-auth", ""));
        return token != null && token.expireAt > System.currentTimeMillis() / 1000 ? token : null;
    }

    private JSONObject advertPosition(String position) throws JSONException {
        for (JSONObject detail : adverts.values()) {
            if (detail.getString("position").equals(position)) {
                return new JSONObject().put("ret", 0).put("msg", "success").put("data", new JSONObject()
                        .put("has_advert", true).put("advert_group", 1)
                        .put("advert", new JSONObject().put("res_type", "").put("res_id", detail.getString("advert_id"))
                                .put("detail", detail)));
            }
        }
        return new JSONObject().put("ret", 0).put("msg", "success").put("data", new JSONObject()
                .put("has_advert", false).put("advert", new JSONObject().put("detail", new JSONObject().put("slaves", new JSONArray()))));
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String contentType(String path) {
        String lowerPath = path.toLowerCase();
        if (lowerPath.endsWith(".png")) return "image/png";
        if (lowerPath.endsWith(".jpg") || lowerPath.endsWith(".jpeg")) return "image/jpeg";
        if (lowerPath.endsWith(".gif")) return "image/gif";
        if (lowerPath.endsWith(".mp4")) return "video/mp4";
        if (lowerPath.endsWith(".html")) return "text/html";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
