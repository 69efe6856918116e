/*
 * Runs the page's bridge calls for one host. handle, inherited from BaseCallbackBridge, sends a
 * method name found in allowedActions to dispatchAction, which hands it to
 * JsActionRouter.routeAction. The HTTP handlers build a RequestBuilder, let applyRequestOptions
 * copy method, timeout, body, headers and cookies from the page's JSON, and run it on the static
 * requestManager; a FileRequestCallback subclass or ResponseCallback later posts the result
 * through TaskExecutor to forwardResponse, which calls sendResponse. The other handlers answer at
 * once with a params map through sendToPage or sendMessage. Config values live in the private
 * JS_BRIDGE_PREFERENCES file shared by handleGetConfig and handleSetConfig, and cookies go out
 * only for urls on the page's own host, as isPageSite decides.
 */
package app.webbridge.jsapi;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import app.text.Logger;
import common.util.CryptoUtils;
import app.config.holder.DeviceInfo;
import app.device.DeviceIdentity;
import app.crypto.CipherBase;
import app.net.Dispatcher;
import app.extras.ShareHelper;
import app.sink.StatEvent;
import app.sink.StatHub;
import app.webbridge.BridgeEnvironment;
import app.webbridge.core.BaseCallbackBridge;
import app.webbridge.core.BridgeCall;
import app.basic.core.web.bridge.BridgeHost;
import app.webbridge.message.BridgeMessage;
import app.context.ContextProvider;
import app.lanlelio.LanleLio;
import app.lanlelio.LanleLio.RequestBuilder;
import app.lanlelio.VolleyRequest;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web 页面 js 接口统一执行类
 */
public class JsApiHandler<T extends BridgeHost> extends BaseCallbackBridge<T> {
    /**
     * Static, so every handler instance runs its requests through this one LanleLio.
     */
    public static LanleLio requestManager = new LanleLio();
    // 允许调用的 js action
    public Set<String> allowedActions = new HashSet<>(Arrays.asList(JsActionRouter.actionNames));
    /**
     * Read only by applyRequestOptions on the default-header path; while null, an absent
     * User-Agent header is filled with an empty string.
     */
    public String userAgent;

    public JsApiHandler(T host) {
        super(host);
    }

    /**
     * 判断 action 是否允许执行
     */
    @Override
    public boolean isAllowedAction(String action) {
        // TextUtils.isEmpty covers both null and empty, so such an action is never allowed and
        // handle passes the call to handleCall instead.
        if (allowedActions == null || TextUtils.isEmpty(action)) {
            return false;
        }
        // Exact, case-sensitive match against the names copied from JsActionRouter.actionNames;
        // adding to or removing from this set changes what the page can run.
        return allowedActions.contains(action);
    }

    @Override
    public boolean dispatchAction(BridgeCall call) {
        // 目前 action也可能为空字符串
        if (TextUtils.isEmpty(call.method)) {
            // Returning true marks the call as taken, so an empty method is consumed here without
            // reaching routeAction.
            return true;
        }

        // The router's boolean becomes handle's result, deciding whether the call is taken or left
        // to the next handler.
        return JsActionRouter.routeAction(this,
                call.method,
                call.params,
                call.callbackId);
    }

    /**
     * Every early return below leaves the page unanswered: a null cmd, a missing url key or an
     * empty url.
     */
    public void handleHttpDownload(final JSONObject cmd, final String callbackId) {
        if (cmd == null) return;
        String url = "";
        try {
            // getString throws when the key is absent; the trace is printed and nothing is
            // requested.
            url = cmd.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        if (TextUtils.isEmpty(url)) return;

        Logger.debug("xlHttpRequestDownload start --url=", url);

        RequestBuilder req = LanleLio.createGetRequest(url);
        // Passing true adds the client headers when asked, plus User-Agent, Referer and Cookie; a
        // method field in cmd replaces the GET set above.
        applyRequestOptions(req, url, cmd, true);
        // The body goes to LanleLio's cache file for this url, which DownloadCallback reads back
        // once the request ends.
        req.filePath = LanleLio.cacheFileFor(url).getAbsolutePath();
        // callbackId serves as the page function that will receive the response.
        req.fileCallback = new DownloadCallback(this, callbackId, url);

        Logger.info("xlHttpRequestDownload: ", req);

        requestManager.execute(req);
    }


    public void handleHttpForward(final JSONObject cmd, final String callbackId) {
        if (cmd == null) return;

        String url = "";
        try {
            url = cmd.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (TextUtils.isEmpty(url)) return;

        Logger.debug("xlHttpRequest start --url=", url);

        // Defaults to 0 when absent; only 1 makes applyRequestOptions encrypt postContent, yet any
        // nonzero value still selects the in-memory path below.
        int encryptType = cmd.optInt("dataEncryptType", 0);
        boolean useUrlSig = cmd.optBoolean("useUrlSignature", false);

        RequestBuilder req;
        if (useUrlSig) {
            // A signed-url request starts as GET, though a method given in cmd replaces it in
            // applyRequestOptions.
            req = new VolleyRequest(url);
            req.method = "GET";
        } else {
            req = LanleLio.createGetRequest(url);
        }
        // Must be set before applyRequestOptions, because its switch reads req.encryptType to
        // decide whether postContent is encrypted; reversing the two would send the body as given.
        req.encryptType = encryptType;
        applyRequestOptions(req, url, cmd, true);

        // 如果存在任意一种加密，则用内存处理结果；否则直接用下载方式
        if (useUrlSig || encryptType != 0) {
            // ResponseCallback gets the body as a string, so no cache file is named for this
            // request.
            req.listener = new ResponseCallback(this, callbackId, url);
        } else {
            // Example: dataEncryptType 0 with useUrlSignature false lands here, saving the body to
            // a file that FileRequestCallback reads on completion.
            req.filePath = LanleLio.cacheFileFor(url).getAbsolutePath();
            req.fileCallback = new FileRequestCallback(this, callbackId, url);
        }
        Logger.info("xlHttpRequest: ", req);

        requestManager.execute(req);
    }

    /**
     * With addDefaultHeaders false no client, User-Agent or Referer headers are added; a cookie is
     * sent only for withWebCookie true, a same-host url and no Cookie header from the page.
     */
    public void handleRawHttpRequest(final JSONObject cmd, final String callbackId) {
        if (cmd == null) return;

        String url = "";
        try {
            url = cmd.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        if (TextUtils.isEmpty(url)) return;

        Logger.debug("xlHttpRequestRaw start --url=", url);

        RequestBuilder req = LanleLio.createGetRequest(url);
        applyRequestOptions(req, url, cmd, false);
        req.filePath = LanleLio.cacheFileFor(url).getAbsolutePath();
        // RawResponseCallback inherits FileRequestCallback.readContent, so the page receives the
        // saved file's text.
        req.fileCallback = new RawResponseCallback(this, callbackId, url);

        Logger.info("xlHttpRequestRaw: ", req);

        requestManager.execute(req);
    }

    /**
     * An empty url returns without a reply; otherwise the reply always carries both url and a
     * cookie string.
     */
    public void handleGetWebCookie(final JSONObject cmd, final String callbackId) {
        final String url = cmd.optString("url");
        if (TextUtils.isEmpty(url)) return;

        // 只返回调用页面自己站点的 cookie
        String cookies = isPageSite(url) ? CookieManager.getInstance().getCookie(url) : null;
        final Map<String, Object> params = new HashMap<>(2);
        params.put("url", url);
        // A url on another host, or one with no cookies, gives an empty string rather than a
        // missing key.
        params.put("cookie", cookies != null ? cookies : "");
        BridgeMessage msg = new BridgeMessage(callbackId);
        msg.params = params;
        msg.finish();
        // Sent through sendMessage rather than sendToPage, so the isDestroyed and
        // ShareHelper.isInvalidValue checks are not applied to this reply.
        sendMessage(msg);
    }

    /**
     * Reads from the same private preferences file that handleSetConfig writes, and replies even
     * when the key is unset.
     */
    public void handleGetConfig(final JSONObject cmd, final String callbackId) {
        final String key = cmd.optString("key");
        if (TextUtils.isEmpty(key)) return;

        Logger.debug("xlGetConfig: ", key);

        final Map<String, Object> params = new HashMap<>(3);
        SharedPreferences localPref = ContextProvider.getDefaultContext().getSharedPreferences("JS_BRIDGE_PREFERENCES", Context.MODE_PRIVATE);
        String value = "";
        if (localPref.contains(key)) {
            value = localPref.getString(key, "");
        }
        params.put("key", key);
        params.put("value", value);
        // hasKey lets the page tell a stored empty string from an absent key: both give value "",
        // but only the stored one gives true.
        params.put("hasKey", localPref.contains(key));
        sendToPage(callbackId, params);
    }

    /**
     * Stores a page value under key without replying; an absent value is stored as the empty
     * string.
     */
    public void handleSetConfig(final JSONObject cmd, final String callbackId) {
        String key = cmd.optString("key");
        String value = cmd.optString("value");

        if (TextUtils.isEmpty(key)) return;

        // Example: a 20000-character value keeps only its first 16384 characters.
        if (!TextUtils.isEmpty(value) && value.length() > 16384) {
            value = value.substring(0, 16384);
        }

        Context ctx = ContextProvider.getDefaultContext();
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a following handleGetConfig sees the new value.
        ctx.getSharedPreferences("JS_BRIDGE_PREFERENCES", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Builds a StatEvent from hubbleEventId and hubbleAttribute1, adds hubbleExData, and reports
     * it to the destinations chosen by reportPlat; the page is never answered.
     */
    public void handleReportStatistics(JSONObject cmd, String callbackId)
    {
        final String commandPayload = cmd.toString();
        Logger.debug("handleHtmlReport=", commandPayload);

        try {
            JSONObject obj = new JSONObject(commandPayload);
            // optInt gives 0 when absent, so a missing reportPlat reports both ways.
            int reportPlat = obj.optInt("reportPlat");
            String eventId = obj.optString("hubbleEventId");
            String attribute1 = obj.optString("hubbleAttribute1");

            StatEvent statEvent = ShareHelper.newStatEvent(eventId, attribute1);
            JSONObject exDataJSONObject = obj.optJSONObject("hubbleExData");
            if (null != exDataJSONObject) {
                Iterator<String> iterator = exDataJSONObject.keys();
                String key;
                while (iterator.hasNext()) {
                    key = iterator.next();

                    // Null and empty values are skipped; other values become strings through
                    // optString, so a number 3 is stored as "3".
                    if (!exDataJSONObject.isNull(key)) {
                        String value = exDataJSONObject.optString(key);

                        if (!TextUtils.isEmpty(value)) {
                            statEvent.putString(key, value);
                        }
                    }
                }
            }


            // 如果没有配置统计服务，直接返回
            if (StatHub.instance == null)
                return;

            // 0 sends to report and reportLocal, 1 only to report, 2 only to reportLocal; any
            // other value builds the event but sends it nowhere.
            if (reportPlat == 0) {
                StatHub.instance.report(statEvent);
                StatHub.instance.reportLocal(statEvent);

            } else if (reportPlat == 1) {
                StatHub.instance.report(statEvent);

            } else if (reportPlat == 2) {
                StatHub.instance.reportLocal(statEvent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the file's UTF-8 text only when method is xlHttpRequestDownload and filePath is
     * non-empty; any other case yields null.
     */
    public static String readDownloadedContent(String method, String filePath) {
        String content = null;

        if ("xlHttpRequestDownload".equals(method) && !TextUtils.isEmpty(filePath)) {
            content = CryptoUtils.readFile(new File(filePath), "UTF-8");
        }

        return content;
    }

    // --------------------------------- 以下方法用于回调绑定的页面方法 ----------------------
    /**
     * 给绑定的页面发送事件
     *
     * @param fnName 目标函数名
     * @param params js函数参数
     */
    public void sendToPage(String fnName, Map<String, Object> params) {
        // Drops the message when ShareHelper.isInvalidValue rejects fnName or this handler is
        // destroyed. The message is not finished, so a null params map is sent as fn().
        if (ShareHelper.isInvalidValue(fnName)
                || isDestroyed()) return;

        final BridgeMessage msg = new BridgeMessage(fnName);
        msg.params = params;
        sendMessage(msg);
    }

    /**
     * Static entry that FileRequestCallback and ResponseCallback reach after TaskExecutor posts
     * their result; it only forwards to sendResponse.
     */
    public static void forwardResponse(JsApiHandler handler, final String fnName, final boolean success, final int statusCode, final String response) {
        handler.sendResponse(fnName, success, statusCode, response);
    }

    /**
     * forwardResult, forwardCallback and forwardDone each pass origin unchanged to sendMessage,
     * without the checks that sendToPage applies.
     */
    public static void forwardResult(JsApiHandler handler, BridgeMessage origin) {
        handler.sendMessage(origin);
    }

    public static void forwardCallback(JsApiHandler handler, BridgeMessage origin) {
        handler.sendMessage(origin);
    }

    public static void forwardDone(JsApiHandler handler, BridgeMessage origin) {
        handler.sendMessage(origin);
    }

    /**
     * Replies with the network status as a string, the device alias, and the SIM country and
     * operator when they can be read.
     */
    public void handleGetNetworkInfo(final String callbackId) {
        final ConnectivityManager cm = (ConnectivityManager) ContextProvider.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // 0 no network / 1 wifi / 2 gprs
        int status = 0;
        if (networkInfo != null) {
            int networkType = networkInfo.getType();
            // Any active type other than mobile or Wi-Fi, such as Ethernet, leaves status at "0",
            // the same as no network.
            if (networkType == ConnectivityManager.TYPE_MOBILE) {
                status = 2;
            } else if (networkType == ConnectivityManager.TYPE_WIFI) {
                status = 1;
            }
        }
        String deviceId = DeviceIdentity.getAlias(ContextProvider.getApplicationContext());
        Map<String, Object> params = new HashMap<>();
        params.put("status", String.valueOf(status));
        params.put("alias", deviceId);

        Context context = ContextProvider.getContext();
        if (null != context) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                // Each SIM read has its own try, so a failure in one still lets the other and the
                // reply go through; empty values are left out.
                try {
                    String simCountryIso = tm.getSimCountryIso();
                    if (!TextUtils.isEmpty(simCountryIso)) {
                        params.put("sim_region", simCountryIso);
                    }
                } catch (Exception ee) {
                }
                try {
                    String simOperator = tm.getSimOperator();
                    if (!TextUtils.isEmpty(simOperator)) {
                        params.put("sim_operator", simOperator);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sendToPage(callbackId, params);
    }

    /**
     * Collects version, SDK level, product, channel, key and memory values, then signs them so the
     * page can check the set.
     */
    public void handleGetAppMetaData(final String callbackId) {
        final Map<String, Object> params = new HashMap<>();
        params.put("versionCode", ((DeviceInfo) BridgeEnvironment.getDeviceInfo()).getVersionCode());
        params.put("appVersion", ((DeviceInfo) BridgeEnvironment.getDeviceInfo()).getSdkVersion());
        params.put("systemVersion", Build.VERSION.SDK_INT);

        params.put("productID", BridgeEnvironment.getProductId());
        params.put("partnerID", ((DeviceInfo) BridgeEnvironment.getDeviceInfo()).getChannelId());
        params.put("deviceID", ((DeviceInfo) BridgeEnvironment.getDeviceInfo()).getAppKey());

        Context context = getContext();
        if (null != context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (null != activityManager) {
                // getMemoryClass gives the per-app heap limit in megabytes.
                params.put("processMemory", activityManager.getMemoryClass());
                params.put("isLowRamDevice", activityManager.isLowRamDevice());
            }
        }

        Map<String, Object> resultMap = params;
        if (!params.isEmpty()) {
            // 按键排序后加签名
            final Map<String, Object> finalParams = new TreeMap<>(new KeyComparator(null));
            // The TreeMap orders keys by String.compareTo, giving appVersion, deviceID,
            // isLowRamDevice, partnerID, processMemory, productID, systemVersion, versionCode.
            finalParams.putAll(params);

            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, Object> entry : finalParams.entrySet()) {
                // Values are joined with no separator in that key order, booleans as true or false
                // and numbers as digits; renaming a key or changing the comparator changes the
                // signed text.
                builder.append(entry.getValue());
            }

            String verify = CryptoUtils.sign(builder.toString() + "#VERIFY_KEY_PLACEHOLDER#");
            // verify is added after the text is built, so it is not part of what was signed.
            finalParams.put("verify", verify);
            resultMap = finalParams;
        }

        sendToPage(callbackId, resultMap);
    }

    /**
     * Copies the page's request settings into req; page headers go in first, so User-Agent and
     * Referer fill only gaps, while client headers and the default-path Cookie are added
     * regardless.
     */
    public final void applyRequestOptions(RequestBuilder req, String url, JSONObject cmd, boolean addDefaultHeaders) {
        int timeout = cmd.optInt("timeout");
        String method = cmd.optString("method");
        String content = cmd.optString("postContent");
        JSONObject headers = cmd.optJSONObject("header");

        // An empty or absent method falls back to GET; any other string is taken as given,
        // replacing what the caller set.
        req.method = TextUtils.isEmpty(method) ? "GET" : method;

        req.timeout = timeout;

        if (!TextUtils.isEmpty(content)) {
            // Type 1 encrypts with the ShareHelper cipher; 0 and any other value send the content
            // as given.
            switch (req.encryptType) {
                case 1:
                    try {
                        content = ((CipherBase) ShareHelper.getCipher()).encrypt(content);
                        req.body = content;
                    } catch (Exception e) {
                        // If encryption throws, the message is only logged and req.body is not set
                        // from content.
                        Logger.builder("Encrypt Exception:").append(e.getLocalizedMessage()).toString();
                    }
                    break;
                case 0:
                default:
                    req.body = content;
                    break;
            }
        }

        if (headers != null) {
            String key, value;
            for (Iterator<String> iter = headers.keys(); iter.hasNext(); ) {
                key = iter.next();
                value = headers.optString(key);
                // Headers whose value is empty are skipped; non-string values turn into strings
                // through optString.
                if (!TextUtils.isEmpty(value)) {
                    req.addHeader(key, value);
                }
            }
        }

        if (addDefaultHeaders) {
            boolean needClientHeader = cmd.optBoolean("withClientHeader", false);
            if (needClientHeader) {
                Map<String, String> clientHeader = new HashMap<>(Dispatcher.Holder.INSTANCE.headerSource.getHeaders());
                // putAll overwrites, so a key the page also sent takes the client value.
                req.headers.putAll(clientHeader);
            }
            if (!req.headers.containsKey("User-Agent")) {
                req.addHeader("User-Agent", userAgent != null ? userAgent : "");
            }
            if (!req.headers.containsKey("Referer")) {
                // Defaults to the request url itself when the page gave no Referer.
                req.addHeader("Referer", url);
            }
            // cookies only go to the calling page's own site
            String cookies = isPageSite(url) ? CookieManager.getInstance().getCookie(url) : null;
            // Added whether or not the page sent a Cookie header; the value is null for a url on
            // another host or one with no cookies.
            req.addHeader("Cookie", cookies);
        } else if (cmd.optBoolean("withWebCookie") && isPageSite(url)
                && !req.headers.containsKey("Cookie")) {
            // Only when default headers are off: a cookie goes out when withWebCookie is true, the
            // url shares the page's host and the page set no Cookie header itself.
            req.addHeader("Cookie", CookieManager.getInstance().getCookie(url));
        }
    }

    /**
     * url 是否与调用页面同一站点 (host 相同)
     */
    public final boolean isPageSite(String url) {
        // No host, web view or loaded page url makes the result false.
        String page = host != null && host.getWebView() != null ? host.getWebView().getUrl() : null;
        String pageHost = page != null ? Uri.parse(page).getHost() : null;
        // Hosts compare exactly apart from case, so a subdomain of the page's host does not match,
        // and scheme and port are ignored.
        return pageHost != null && pageHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Always finished, so the page gets fn({...}) with isSuccess, responseText and status; for
     * example ret 0 with code 200 gives isSuccess true and status 200.
     */
    public final void sendResponse(String fnName, boolean isSuccess, int statusCode, String response) {
        Map<String, Object> params = new HashMap<>();
        params.put("isSuccess", isSuccess);
        params.put("responseText", response);
        params.put("status", statusCode);
        BridgeMessage msg = new BridgeMessage(fnName);

        msg.params = params;
        msg.finish();
        sendMessage(msg);
    }
}
