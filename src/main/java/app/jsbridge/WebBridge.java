/*
 * Routes calls from a web page's JavaScript to native actions by method name and answers them
 * through callback ids. handle() unpacks a BridgeCall and passes it to dispatch(), whose switch
 * covers toasts, opening apps and links, sharing, stats, clipboard, install checks, login state,
 * page listeners, referrer, SIM country and ad calls. Most replies go back as maps via
 * sendCallback; the page source reply goes through the nested TransparentBridge, which also
 * toggles the web view's transparency. Ad calls go to a JsAdBridge built on the same host, and
 * listener registration stores state on the host or on its BridgeWebView.
 */
package app.jsbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import app.ad.jsbridge.JsAdBridge;
import app.concurrent.TaskExecutor;
import app.config.ClientInfo.PackageConfig;
import app.context.ContextProvider;
import app.download.DownloadManager;
import app.download.ShareInfo;
import app.extras.ShareHelper;
import app.login.InviteCodeCallback;
import app.login.LoginManager;
import app.login.model.UserInfo;
import app.login.remote.VcoinReachoutTask;
import app.login.util.LoginUtils;
import app.navigation.LinkHandler;
import app.prefs.AppInstaller;
import app.share.ShareSession;
import app.share.ShareManager;
import share.model.FileShareInfo;
import share.model.ShareResourceInfo;
import shared.util.ShareParams;
import app.share.ui.ShareDialog;
import app.share.ui.ShareItem;
import app.sink.StatEvent;
import app.webbridge.core.BaseCallbackBridge;
import app.webbridge.core.BridgeCall;
import app.webbridge.message.BridgeMessage;
import app.webbridge.core.JsCallbackRef;
import app.webbridge.core.JsListenerEvent;
import app.webbridge.core.WebViewAdapter;
import app.webbridge.jsapi.BridgeWebView;

import com.brinelin.clipstatusvideo.web.custom.webview.CustomWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic over the host bridge type so the nested bridges and the inherited host field share the
 * same T; each instance creates its own TransparentBridge and JsAdBridge from the same host in the
 * constructor.
 */
public final class WebBridge<T extends BaseBridge> extends BaseCallbackBridge<T> {
    /**
     * Used by dispatch for xlGetPageFrom and xlSetTransparent, so the page source reply goes
     * through its evaluateCallback rather than this bridge's sendCallback.
     */
    public final TransparentBridge<T> transparentBridge;
    /**
     * Target of xlCheckAdAvailable and xlShowRewardVideoAd; dispatch passes the raw params and
     * callback id straight through.
     */
    public final JsAdBridge<T> adBridge;

    public WebBridge(T host) {
        super(host);
        this.transparentBridge = new TransparentBridge<>(host);
        this.adBridge = new JsAdBridge<>(host);
        // Adds the transparent bridge to the inherited handler list only if it is not already
        // there, so it is registered once.
        if (this.transparentBridge != null && !this.handlers.contains(this.transparentBridge)) {
            this.handlers.add(this.transparentBridge);
        }
    }

    @Override
    public boolean canHandle(String method) {
        return false;
    }

    /**
     * Any JSONException thrown while dispatch reads a required key (getString, getInt, getLong,
     * getJSONArray) is caught here. The page then gets status 1 with an error text naming the
     * method, but only if the callback id is valid, and the call still counts as handled by
     * returning true.
     */
    @Override
    public boolean handle(BridgeCall call) {
        try {
            return dispatch(call.method, call.params, call.callbackId);
        } catch (JSONException e) {
            e.printStackTrace();
            // invalid params
            if (!ShareHelper.isInvalidValue(call.callbackId)) {
                // For example, xlOpenUrl sent without a url key makes getString throw, and the
                // page receives status 1 with the text Params error of method xlOpenUrl.
                sendMessage(BridgeMessage.withStatus(call.callbackId, 1, "Params error of method " + call.method));
            }
            return true;
        }
    }

    /**
     * 获取用户登录信息
     *
     * @param callbackId JS回调方法
     */
    public final void sendLoginState(String callbackId) {
        // Reads the current user from the login singleton; a null user means logged out, and the
        // reply then carries only isLogin 0.
        LoginManager loginManager = app.login.LoginManager.Holder.INSTANCE;
        UserInfo userInfo = loginManager.xlLogin.userInfo;

        final Map<String, Object> callbackData = new HashMap<>();

        final boolean userInfoAvailable = userInfo != null;
        if (!userInfoAvailable) {
            callbackData.put("isLogin", 0);
        } else {
            final JSONObject obj = new JSONObject();
            try {
                obj.put("uid", userInfo.uid);
                // Prefers the nickname and falls back to the account name when the nickname is
                // null or empty.
                obj.put("username", !TextUtils.isEmpty(userInfo.nickname) ? userInfo.nickname : userInfo.userName);
                obj.put("pic", userInfo.avatarUrl);
                obj.put("openid", userInfo.openId);
                obj.put("token", userInfo.token);
                obj.put("oauth_type", userInfo.thirdLoginType);

                callbackData.put("isLogin", 1);
                callbackData.put("userInfo", obj);
            } catch (JSONException e) {
                // If building the object fails, a reply is still sent, with isLogin 0 and the
                // string JSONException in place of the user object.
                callbackData.put("isLogin", 0);
                callbackData.put("userInfo", "JSONException");
            }
        }

        // Reached from every branch, so each request gets exactly one reply.
        sendCallback(callbackId, callbackData);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * 分发JS事件
     */
    public boolean dispatch(String method, JSONObject data, String callbackId) throws JSONException {
        // Each handled name ends at the final return true, even when its case breaks early on null
        // or empty params; only the default case returns false. Optional keys use opt* defaults,
        // while get* calls throw JSONException up to handle().
        switch (method) {
            case "xlShowToast": { // 显示toast
                if (data == null) {
                    break;
                }
                String msg = data.getString("message");
                if (TextUtils.isEmpty(msg)) {
                    break;
                }
                int type = data.optInt("type");
                switch (type) {
                    case 0:
                    default:
                    case 1:
                        // Types 0 and 1 and any value other than 2 all show the toast; the message
                        // is posted to the task executor rather than shown in place.
                        TaskExecutor.post(new ToastRunnable(this, msg));
                        break;
                    case 2:
                        data.optInt("vcoin_count");
                        break;

                }
            }
            break;
            case "xlOpenApp": { // 打开应用
                if (data == null) {
                    break;
                }
                int openType = data.optInt("openType");
                String packageName = data.optString("pkgName");

                // Only openType 0 with a non-empty package launches anything, and only when the
                // package manager returns a launch intent; otherwise nothing happens and no
                // callback is sent.
                if (!TextUtils.isEmpty(packageName) && openType == 0) {
                    Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        getContext().startActivity(intent);
                    }

                }
            }
            break;
            case "xlOpenUrl": {
                if (data == null) {
                    break;
                }
                String title = data.optString("title");
                String url = data.getString("url");
                int openType = data.getInt("openType");
                String from = data.optString("from");
                // openType 0 opens the external browser, 1 an in-app page with the title, and 2
                // hands the url to openMarketOrUrl; any other value does nothing.
                switch (openType) {
                    case 0:
                        LinkHandler.openBrowser(getContext(), url, from);
                        break;
                    case 1:
                        LinkHandler.openWebPage(getContext(), url, title, from);
                        break;
                    case 2:
                        try {
                            LinkHandler.openMarketOrUrl(getContext(), url);
                        } catch (Exception e) {
                            // Only this failing path sends a callback for xlOpenUrl; the map
                            // records openType 2 and either the fixed text
                            // ActivityNotFoundException or the exception's message, which may be
                            // null.
                            if (e instanceof ActivityNotFoundException) {
                                final Map<String, Object> result = new HashMap<>();
                                result.put("openType", 2);
                                result.put("errorMsg", "ActivityNotFoundException");
                                sendCallback(callbackId, result);
                            } else {
                                final String errorMessage = e.getMessage();
                                final Map<String, Object> result = new HashMap<>();
                                result.put("openType", 2);
                                result.put("errorMsg", errorMessage);
                                sendCallback(callbackId, result);
                            }
                        }
                        break;
                }
            }
            break;
            case "xlGetPageFrom": {
                // The reply uses the transparent bridge's host; with no host, from is an empty
                // string.
                final BaseBridge pageHost = transparentBridge.host;
                final String from = pageHost != null ? pageHost.dataStore.from : "";
                transparentBridge.evaluateCallback(callbackId, Collections.singletonMap("from", from));
            }
            break;
            case "xlAddDownload": {
                String title = data.optString("title");
                String url = data.optString("url");
                String refUrl = data.optString("refUrl");
                String from = data.optString("from");
                String resType = data.optString("resType");
                int tipsType = data.optInt("tipsType", 0);
                TextUtils.isEmpty(url);
            }
            break;
            case "xlShare": {
                if (data == null) {
                    break;
                }
                // A shareType outside 0..3 is ignored; 3 passes this check but matches no branch
                // below, so it also does nothing.
                int shareType = data.optInt("shareType", 0);
                if (shareType < 0 || shareType > 3) {
                    // 类型定为范围内
                    break;
                }
                String from = data.optString("from");
                // An empty from becomes browser, and an empty platform becomes a fixed default
                // package name.
                if (TextUtils.isEmpty(from)) {
                    from = "browser";
                }
                String shareChannel = data.optString("platform");
                if (TextUtils.isEmpty(shareChannel)) {
                    shareChannel = "com.whatsapp";
                }
                String title = data.optString("title");
                String url = data.optString("url");
                String gameId = data.optString("gameId");
                String mediaType = data.optString("mediaType");
                final Context context = getContext();
                // Type 0 hands a ShareInfo to the download manager only when the target platform
                // app is installed; otherwise it requests that app's install instead.
                if (shareType == 0) {
                    ShareInfo info = new ShareInfo();
                    info.title = title;
                    info.url = url;
                    info.from = from;
                    info.sharePlatform = shareChannel;
                    info.mediaType = mediaType;
                    if (!AppInstaller.isInstalled(context, info.sharePlatform)) {
                        AppInstaller.requestInstall(context, info.sharePlatform, true);
                    } else {
                        DownloadManager.Holder.INSTANCE.start(context, info);
                    }
                } else if (shareType == 1) {
                    // Type 1 first logs a share_to stat event with the source, platform and game
                    // id, then shares the link straight to the chosen platform;
                    // ShareResultListener receives the callback id for the reply.
                    StatEvent req = ShareHelper.newStatEvent("manigames_share", "share_to");
                    req.putString("from", from);
                    req.putString("resource_type", "link");
                    req.putString("sharetype", shareChannel);
                    req.putString("gameid", gameId);
                    ShareHelper.sendRequest(req);
                    ShareResourceInfo info = ShareParams.create(url, title, from);
                    ShareManager.getInstance().share(context, shareChannel, info, new ShareResultListener(this, from, gameId, callbackId));
                } else if (shareType == 2) {
                    ShareResourceInfo info = ShareParams.create(url, title, from);
                    ShareManager shareManager = ShareManager.getInstance();
                    ShareCallbackListener listener = new ShareCallbackListener(this, callbackId);
                    // Type 2 shows a share dialog; an existing ShareManager session, marked by a
                    // non-null context, is cleared first.
                    if (shareManager.context != null) {
                        shareManager.clear();
                    }
                    // A non-Activity context throws a RuntimeException. It is not a JSONException,
                    // so handle() does not catch it.
                    if (!(context instanceof Activity)) {
                        throw new RuntimeException("share context should be Activity! current context is " + context);
                    }
                    Activity hostActivity = (Activity) context;
                    // The dialog is built only for an activity that is neither destroyed nor
                    // finishing; otherwise the call ends with no reply.
                    if (!hostActivity.isDestroyed() && !hostActivity.isFinishing()) {
                        // 组装分享面板的条目
                        ArrayList<ShareItem> items = new ArrayList<>();
                        // Each entry goes through addIfNotNull in this fixed order, which sets the
                        // order of the dialog's items.
                        ShareHelper.addIfNotNull(items, ShareHelper.createWhatsAppItem());
                        ShareHelper.addIfNotNull(items, ShareHelper.createFacebookItem(true));
                        ShareHelper.addIfNotNull(items, ShareHelper.createMessengerItem());
                        ShareHelper.addIfNotNull(items, ShareHelper.createFacebookLiteItem());
                        ShareHelper.addIfNotNull(items, ShareHelper.createMessengerLiteItem());
                        ShareHelper.addIfNotNull(items, ShareHelper.createMoreItem());
                        // The instanceof result sets the dialog's file-share flag.
                        boolean isFileShare = (Object) info instanceof FileShareInfo;
                        ShareDialog dialog = new ShareDialog(context, items, isFileShare);
                        // ShareSession ties the manager, callback listener, shared info and dialog
                        // together as the dialog's listener before it is shown.
                        dialog.listener = new ShareSession(shareManager, listener, info, dialog, context);
                        dialog.show();
                    }
                }
            }
            break;
            case "xlGameDetailLoadTime": {
                if (data == null) {
                    break;
                }
                int gameId = data.optInt("gameid");
                // load_duration is required and throws to handle() when absent; gameid defaults to
                // 0.
                long loadDuration = data.getLong("load_duration");
                StatEvent req = ShareHelper.newStatEvent("game_detail", "game_detail_load_duration");
                req.putInt("gameid", gameId);
                req.putLong("load_duration", loadDuration);
                ShareHelper.sendRequest(req);
            }
            break;
            case "xlFinishSelfActivity":
                // Finishes the hosting activity when the context is one; otherwise nothing
                // happens, but the call still returns true.
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
                break;
            case "xlCheckAppInstalled": {
                if (data == null) {
                    break;
                }
                final ArrayList<String> pkgs = new ArrayList<>();
                // pkgNameList is required and its entries are read with optString; an empty list
                // ends the call with no reply.
                JSONArray jsonArray = data.getJSONArray("pkgNameList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    pkgs.add(jsonArray.optString(i));
                }
                if (pkgs.isEmpty()) {
                    break;
                }
                // A negative or missing pm_flags becomes 0 before it is passed to
                // getInstalledPackages; for example, -1 becomes 0 and 128 stays 128.
                int flags = data.optInt("pm_flags", -1);
                final int pmFlags = flags >= 0 ? flags : 0;
                Map<String, Object> result = new HashMap<>();
                Set<String> installedSet = new HashSet<>();
                Context context = this.getContext();
                if (context != null) {
                    PackageManager pm = context.getPackageManager();
                    List<PackageInfo> pkgList = null;
                    // 获取失败时按未安装处理
                    try {
                        pkgList = pm.getInstalledPackages(pmFlags);
                    } catch (Exception ignored) {
                    }
                    if (pkgList != null && !pkgList.isEmpty()) {
                        for (PackageInfo pkg : pkgList) {
                            if (!TextUtils.isEmpty(pkg.packageName)) {
                                installedSet.add(pkg.packageName);
                            }
                        }
                    }
                }
                // Duplicate names in the request collapse to one map key; each name maps to true
                // or false.
                for (String pkg : pkgs) {
                    result.put(pkg, installedSet.contains(pkg));
                }
                sendCallback(callbackId, result);
            }
            break;
            case "xlOpenBrowser": {
                if (data == null) {
                    break;
                }
                String title = data.optString("title");
                // url and openType are required and throw to handle() when absent; url, title,
                // openType and from are passed to LinkHandler.openLink.
                String url = data.getString("url");
                int openType = data.getInt("openType");
                String from = data.optString("from");
                String extraData = data.optString("extra_data");
                LinkHandler.openLink(getContext(), url, title, openType, from);
            }
            break;
            case "xlGetClipBoardText":
                Map<String, Object> result = new HashMap<>();
                ClipboardManager myClipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                // Only the first clip item's text is used, trimmed. An IllegalArgumentException
                // from the clipboard, an empty clip or an item without text leaves clipBoardText
                // null in the reply.
                String text = null;
                ClipData clip = null;
                try {
                    clip = myClipboard.getPrimaryClip();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                if (clip != null && clip.getItemCount() > 0) {
                    ClipData.Item item = clip.getItemAt(0);
                    if (item.getText() != null) {
                        text = item.getText().toString().trim();
                    }
                }
                result.put("clipBoardText", text);
                sendCallback(callbackId, result);
                break;
            case "xlVclipIsShareApkShow":
                final Map<String, Object> apkShowResult = new HashMap<>();
                String channel = getContext() != null ? PackageConfig.instance.pname : ""; // 渠道服
                TextUtils.equals(channel, "mistore");
                apkShowResult.put("is_show", false);
                sendCallback(callbackId, apkShowResult);
                break;
            case "xlGetUserInfo":
                if (data == null) {
                    break;
                }
                // Without forceLogin 1, or when already logged in, the current login state is sent
                // at once; otherwise a login screen is launched and ConditionalCallback carries
                // the callback id.
                boolean forceLogin = data.optInt("forceLogin") == 1;
                final String source = data.optString("from");
                if (!forceLogin || LoginManager.Holder.INSTANCE.isLoggedIn()) {
                    sendLoginState(callbackId);
                } else {
                    // loginType 0 and 1 differ only in the last launchLogin argument; any other
                    // value launches nothing and sends no reply.
                    int loginType = data.optInt("loginType", 0);
                    ConditionalCallback callback = new ConditionalCallback(this, callbackId);
                    if (loginType == 0) {
                        LoginManager.Holder.INSTANCE.launchLogin((Activity) getContext(), source, callback, false);
                    } else if (loginType == 1) {
                        LoginManager.Holder.INSTANCE.launchLogin((Activity) getContext(), source, callback, true);
                    }
                }
                break;
            case "xlSetTransparent":
                // setTransparent returns at once on null data, so this case needs no null check.
                this.transparentBridge.setTransparent(data);
                break;
            case "xlRegisterListener": {
                // Registration needs a host, params and a web view whose view is a BridgeWebView;
                // if any piece is missing, the call ends silently.
                if (this.host == null || data == null) {
                    // no host
                    // invalid params
                    break;
                }
                final WebViewAdapter webView = this.host.webView;
                final View ui = webView != null ? webView.getView() : null;
                if (!(ui instanceof BridgeWebView)) {
                    break;
                }
                final String eventId = data.optString("listener");
                final String callbackEventId = data.optString("fn_callback");
                // The url defaults to the host's current page url when the params omit it.
                final String url = data.optString("url", this.host != null ? this.host.getCurrentUrl() : "");
                if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(callbackEventId)) {
                    // invalid params
                    break;
                }
                final BridgeWebView bridgeWebView = (BridgeWebView) ui;
                // visibleChange is handed to the web view itself, while onBackPressed is stored on
                // the host as a JsListenerEvent holding the url and callback name, replacing any
                // earlier one. Other listener names are ignored.
                if ("visibleChange".equals(eventId)) { // 页面可见性
                    bridgeWebView.initVisibleChangeEvent(callbackEventId);
                } else if ("onBackPressed".equals(eventId)) { // 返回键事件
                    JsListenerEvent event = new JsListenerEvent(eventId, this.host);
                    event.url = url;
                    event.callbackRef = new JsCallbackRef(callbackEventId);
                    if (this.host != null) {
                        this.host.backPressedEvent = event;
                    }
                }
            }
            break;
            case "xlUnregisterListener": {
                if (this.host == null || data == null) {
                    // no host
                    // invalid params
                    break;
                }
                final WebViewAdapter webView = this.host.webView;
                final View ui = webView != null ? webView.getView() : null;
                if (!(ui instanceof BridgeWebView)) {
                    break;
                }
                // Unregistration needs only the listener name and mirrors registration: it clears
                // the web view's visibility event or nulls the host's stored back-press event.
                final String eventId = data.optString("listener");
                if (TextUtils.isEmpty(eventId)) {
                    break;
                }
                final BridgeWebView bridgeWebView = (BridgeWebView) ui;
                if ("visibleChange".equals(eventId)) { // 页面可见性
                    bridgeWebView.clearVisibleChangeEvent();
                } else if ("onBackPressed".equals(eventId)) { // 返回键事件
                    if (this.host != null) {
                        this.host.backPressedEvent = null;
                    }
                }
            }
            break;
            case "xlGetGPReferrer":
                Map<String, Object> referrerResult = new HashMap<>();
                LoginManager loginManager = LoginManager.Holder.INSTANCE;
                String utmSource = "";
                String utmCampaign = "invite";

                // When no invite code is held, any pending Volley request stored in LoginUtils is
                // cancelled and cleared. A new VcoinReachoutTask is then run on the executor with
                // an InviteCodeCallback bound to the login manager.
                if (TextUtils.isEmpty(loginManager.inviteCode)) {
                    // 邀请码为空时取消旧请求并异步重新获取
                    UserInfo info = loginManager.xlLogin.userInfo;
                    InviteCodeCallback inviteCallback = new InviteCodeCallback(loginManager);
                    com.android.volley.Request pendingCall = LoginUtils.inviteCodeRequest;
                    if (pendingCall != null) {
                        pendingCall.cancel();
                        LoginUtils.inviteCodeRequest = null;
                    }
                    TaskExecutor.execute(new VcoinReachoutTask(info, inviteCallback));
                }
                // The reply carries the invite code held at this moment, since the task runs
                // separately; utm_campaign is always invite.
                utmSource = loginManager.inviteCode;

                referrerResult.put("utm_source", utmSource);
                referrerResult.put("utm_campaign", utmCampaign);
                sendCallback(callbackId, referrerResult);
                break;
            case "xlGetSimCountry": // 获取sim卡国家码
                // Uses the default context rather than the page context, and sends the SIM's ISO
                // country code under sim_country.
                final Context appContext = ContextProvider.getDefaultContext();
                final TelephonyManager tel = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                String simCountry = "";
                if (TextUtils.isEmpty(simCountry)) {
                    // 获取国家码
                    simCountry = tel.getSimCountryIso();
                    sendCallbackValue(callbackId, "sim_country", simCountry);
                } else {
                    sendCallbackValue(callbackId, "sim_country", "");
                }
                break;
            case "xlCheckAdAvailable": // 检查视频广告是否可用
                // Both ad calls pass the params and callback id unchanged to the ad bridge.
                if (this.adBridge != null) {
                    this.adBridge.checkAdAvailable(data, callbackId);
                }
                break;
            case "xlShowRewardVideoAd": // 播放奖励
                if (this.adBridge != null) {
                    this.adBridge.showRewardAd(data, callbackId);
                }
                break;
            case "xlDismissLoadingView":
                // Broadcasts ACTION_DISMISS_LOADING within the app through LocalBroadcastManager
                // on the application context; no callback is sent.
                Intent intent = new Intent("ACTION_DISMISS_LOADING");
                LocalBroadcastManager.getInstance(ContextProvider.getApplicationContext()).sendBroadcast(intent);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Wraps the same host as the outer bridge and is added to its handler list; it keeps no state
     * of its own.
     */
    static class TransparentBridge<T extends BaseBridge> extends CallbackBridge<T> {
        public TransparentBridge(T host) {
            super(host);
        }

        public void setTransparent(JSONObject data) {
            if (data == null) {
                return;
            }
            // A missing is_transparent reads as false, so an empty object turns transparency off.
            boolean isTransparent = data.optBoolean("is_transparent");

            // Only a JsBridge host whose web view is a CustomWebView is changed; other hosts are
            // ignored.
            if (this.host instanceof JsBridge) {
                View ui = ((JsBridge) this.host).getWebView().getView();
                if (ui instanceof CustomWebView) {
                    ((CustomWebView) ui).setTransparent(isTransparent);
                }
            }
        }

    }

    /**
     * Adds evaluateCallback, which builds one message from a callback id and a map and sends it
     * through the host.
     */
    public static class CallbackBridge<T extends BaseBridge> extends BaseCallbackBridge<T> {
        public CallbackBridge(T host) {
            super(host);
        }

        public void evaluateCallback(String callbackId, Map<String, Object> data) {
            // Returns without sending when the callback id is invalid, when the bridge is
            // destroyed, or when there is no host, checked in that order.
            if (ShareHelper.isInvalidValue(callbackId)) {
                return;
            }
            if (isDestroyed()) {
                return;
            }
            BridgeMessage message = BridgeMessage.create(callbackId, data);
            if (this.host != null) {
                this.host.send(message);
            }
        }
    }
}
