/*
 * Keeps the current auth token and coordinates getting a new one: it authorizes when no token
 * exists and refreshes when one does, with results arriving in AuthorizeCallback or
 * RefreshTokenCallback. Token-error reports are throttled into a queue of change calls. Requests
 * held back during auth are stored in blockedRequests until the callbacks release them. Network
 * work is moved off the main thread through TaskExecutor, and the token is mirrored to a JSON file
 * in the app's files directory. The AtomicBoolean flags are shared with the task and callback
 * classes through static accessors.
 */
package app.auth.token;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.concurrent.TaskExecutor;
import app.config.holder.DeviceInfo;
import app.context.ContextProvider;
import app.extras.AppConfig;
import common.util.CryptoUtils;
import app.net.BaseRequest;
import app.net.Delivery;
import app.net.JsonObjectRequest;
import app.net.Task;
import app.resolve.ApiResolver;
import app.text.Logger;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.xl.basic.network.thunderserver.request.AuthTokenError;

import java.io.File;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthManager implements Delivery.DeliveryListener {
    public static final String TAG = "l";
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The current token; updateCurrentAuthInfo replaces it, and the getters read it without
     * locking.
     */
    public AuthInfo authInfo;

    /**
     * Passed to postAuthRequest as isChange, so only the first authorize, or one after
     * ReadLocalTokenTask resets this flag, prepares the default headers.
     */
    public boolean authorizing = false;
    /**
     * Set while an authorize or refresh request is in flight; changeTokenImpl does nothing while
     * it is true.
     */
    public volatile AtomicBoolean requesting = new AtomicBoolean(false);
    public volatile AtomicBoolean loading = new AtomicBoolean(false);
    public volatile AtomicBoolean refreshing = new AtomicBoolean(false);
    public volatile AtomicBoolean refreshPending = new AtomicBoolean(false);
    public volatile AtomicBoolean readingLocal = new AtomicBoolean(false);

    /**
     * Time of the previous sendChangeTokenCall, used to measure the 500 ms gap.
     */
    public long lastChangeTimeMillis = 0;
    public Runnable delayedChangeTask;
    /**
     * Pending change calls, drained one at a time by consumeChangeTokenCall after the delay.
     */
    public final ConcurrentLinkedQueue<ChangeTokenCall> changeTokenQueue = new ConcurrentLinkedQueue<>();
    public Delivery delivery;
    public volatile ConcurrentLinkedQueue<BaseRequest<?>> blockedRequests = new ConcurrentLinkedQueue<>();;

    /**
     * Every instance registers itself in the ContextProvider holder under this class.
     */
    public AuthManager() {
        ContextProvider.Holder.INSTANCE.put(AuthManager.class, this);
    }

    public static AuthManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        /**
         * Created on the first access through getInstance, using the class-holder idiom.
         */
        public static AuthManager INSTANCE = new AuthManager();
    }

    /**
     * False when there is no token, it was marked expired, the SDK switch is off, or the token is
     * empty.
     */
    public boolean hasUsableAuthInfo() {
        if (authInfo == null) { return false; }
        if (authInfo.expired) return false;
        if (!AppConfig.sdkEnabled) return false;
        return !TextUtils.isEmpty(authInfo.token);
    }

    public final String getAuthToken() {
        if (authInfo == null) { return null; }
        return authInfo.token;
    }

    public boolean isSdkEnabled() {
        return AppConfig.sdkEnabled;
    }

    /************************************* start用户的操作 拉token放token结束逻辑 *****************************************/

    /**
     * Starts authorization; when called on the main thread it moves to the task executor.
     */
    public void dispatchAuthorize() {
        // Off the main thread, the whole authorize path, including any resolver wait, runs on the
        // caller's thread.
        if ((CryptoUtils.isMainThread())) {
            requesting.set(true);
            TaskExecutor.post(new AuthorizeTask(this));
        } else {
            authorizeIfNeeded();
        }
    }

    public static void authorizeNow(AuthManager manager) {
        manager.authorizeIfNeeded();
    }

    /***
     * 拉取token
     */
    public final void authorizeIfNeeded() {
        // With API resolving on, authorize waits for ApiResolver so that the base URL is known
        // first.
        if (AppConfig.apiResolveEnabled) {
            requesting.set(true);
            ApiResolver resolver = ApiResolver.INSTANCE;
            Runnable task = new AuthorizeIfNeededTask(this);
            // run at once when already resolved, else after resolving
            if (resolver.resolved) {
                task.run();
            } else {
                resolver.fetchResolve(task);
            }
        } else {
            requestAuthorize();
        }
    }

    public static void runRequestAuthorize(AuthManager manager) {
        manager.requestAuthorize();
    }

    /**
     * Posts the authorize request; the result arrives in AuthorizeCallback.
     */
    public final void requestAuthorize() {
        String url = AppConfig.getBaseUrl() + "/christis/app/authorize";

        requesting.set(true);
        // The flag is read before it is set, so the first call passes false and gets the full
        // header set.
        postAuthRequest(url, authorizing, "requestAuthorize", new AuthorizeCallback(this, url));
        authorizing = true;
    }

    public void handleAuthTokenError(VolleyError error) {
        // Only errors caused by AuthTokenError count, and nothing happens while the SDK is off.
        if (error == null || !(error.getCause() instanceof AuthTokenError)) return;
        if (!AppConfig.sdkEnabled) return;

        AuthTokenError cause = (AuthTokenError) error.getCause();
        Logger.log("handleRequestAuthTokenError - AuthTokenError: ", cause);

        // When the rejected token is the current one, it is marked unusable at once, and the saved
        // file is deleted in the background so the token is not reloaded.
        if (authInfo != null && Objects.equals(authInfo.token, cause.getToken())) {
            authInfo.expired = true;
            TaskExecutor.post(new ClearAuthInfoTask(this));
        }
        // A change call is sent even when the rejected token is not the current one;
        // changeTokenImpl then skips it if that token was already replaced.
        ChangeTokenCall call = new ChangeTokenCall();
        call.expireToken = cause.getToken();
        sendChangeTokenCall(call);
    }

    public final synchronized void sendChangeTokenCall(ChangeTokenCall call) {
        long currentTimes = System.currentTimeMillis();
        // reduce token change call count
        // 减少token变化调用次数
        if (TextUtils.isEmpty(getValidToken()) && changeTokenQueue.isEmpty()) {
            lastChangeTimeMillis = currentTimes;
            changeTokenImpl(call);
            return;
        }
        long delta = currentTimes - lastChangeTimeMillis;
        lastChangeTimeMillis = currentTimes;
        // A call closer than 500 ms to the previous one is queued. For example, with a valid
        // token, a call at t=0 runs directly and a call at t=200 ms is queued, with the delayed
        // task running at about 700 ms. Each post adds another run of the same runnable, and
        // DelayedChangeTokenTask removes the other pending runs when it fires.
        if (delta < 500) {
            synchronized (changeTokenQueue) {
                changeTokenQueue.add(call);
            }
            if (delayedChangeTask == null) {
                delayedChangeTask = new DelayedChangeTokenTask(this);
            }
            handler.postDelayed(delayedChangeTask, 500);
        } else {
            synchronized (changeTokenQueue) {
                changeTokenQueue.clear();
            }
            changeTokenImpl(call);
        }
    }

    public final void consumeBlockedRequests(boolean expectSave) {
        // retryResolveIfNeeded runs on every call, even when no requests are waiting.
        ApiResolver.INSTANCE.retryResolveIfNeeded();
        if (blockedRequests.isEmpty()) {
            return;
        }
        Logger.builder("consumeBlockedRequests: size = ").append(blockedRequests.size()).toString();
        TaskExecutor.getExecutor().execute(new ConsumeBlockedRequestsTask(this, expectSave));
    }

    public void readLocalToken() {
        readingLocal.set(true);
        refreshing.set(true);
        TaskExecutor.post(new ReadLocalTokenTask(this));
    }

    public static void consumeBlockedRequestsImpl(AuthManager manager, boolean expectSave) {
        if (manager.blockedRequests.isEmpty()) {
            return;
        }
        Logger.builder("consumeBlockedRequestsImpl: size = ").append(manager.blockedRequests.size()).toString();
        // Drains until poll returns null, so requests added during the loop are sent too.
        Task request;
        do {
            request = manager.blockedRequests.poll();
            if (request != null) {
                // With expectSave true, the queued request object itself is handed over; with
                // false, a fresh request built from it is delivered.
                if (expectSave) {
                    manager.delivery.deliverRequest(request);
                } else {
                    manager.delivery.deliverTask(((BaseRequest<?>) request).buildRequest());
                }
            }
        } while (request != null);
    }

    public final void postAuthRequest(String url, boolean isChange, String tag, BaseAuthCallback callback) {
        requesting.set(true);

        // POST with an empty JSON body; the same callback handles both success and error.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, "{}", callback, callback);

        request.clientHeadersEnabled = false;
        request.logEnabled = false;
        String authToken = getAuthToken();
        // X-XL-Auth is always sent, empty when there is no token.
        request.requestHeaders.put("X-XL-Auth", (authToken == null) ? "" : authToken);
        if (!isChange) {
            // build the default headers, then drop the session ones
            try {
                // Failures while preparing headers are ignored, and the request goes out with
                // whatever headers it has.
                request.prepareHeaders();
                Map headers = request.requestHeaders;
                headers.remove("Session-Id");
                headers.remove("User-Id");
            } catch (Throwable e) {
            }
        }
        // onAuthToken receives the current token. appKey is then set to the device app key,
        // which the callbacks use as a fallback device id.
        callback.onAuthToken(authToken);
        callback.appKey = ((DeviceInfo) AppConfig.getDeviceInfo()).getAppKey();
        delivery.deliverTask(request);
    }

    /**
     * Synchronized with sendChangeTokenCall, so only one caller at a time checks requesting and
     * acts on it.
     */
    public final synchronized void changeTokenImpl(ChangeTokenCall call) {
        if (requesting.get()) {
            return;
        }
        // Skips a call whose rejected token has already been replaced by a newer one.
        if (!TextUtils.isEmpty(call.expireToken) && authInfo != null && Objects.equals(authInfo.replacedToken, call.expireToken)) {
            return;
        }


        String authToken = getAuthToken();
        // A refresh needs an existing token; without one, a fresh authorize is started.
        if (!TextUtils.isEmpty(authToken)) {
            if ((CryptoUtils.isMainThread())) {
                requesting.set(true);
                TaskExecutor.post(new RefreshTokenTask(this));
            } else {
                requestTokenRefresh();
            }
        } else {
            dispatchAuthorize();
        }
    }

    public static void refreshNow(AuthManager manager) {
        manager.requestTokenRefresh();
    }

    /**
     * 刷新token
     */
    public final void requestTokenRefresh() {
        String url = AppConfig.getBaseUrl() + "/christis/app/refresh";

        requesting.set(true);
        postAuthRequest(url, true, "requestTokenRefresh", new RefreshTokenCallback(this, url));
    }

    /**
     * Marks queued change calls for the token just replaced as expired, so consumeChangeTokenCall
     * skips them.
     */
    public final void notifyMatchingChangeCalls(AuthInfo info) {
        synchronized (changeTokenQueue) {
            for (ChangeTokenCall call : changeTokenQueue) {
                if (Objects.equals(info.replacedToken, call.expireToken)) {
                    call.setExpired(true);
                }
            }
        }
    }

    /**
     * Writes the same keys that AuthInfo.fromJson reads back. deviceId and tokenOrigin go under
     * the local_ keys, while expired, fromLocal and replacedToken are not stored.
     */
    public final void writeAuthInfoFile(AuthInfo info) {
        if (info == null) return;
        File file = getAuthFile();
        Logger.builder("saveAuthInfo").append(file.getName()).toString();
        String fileName = file.getAbsolutePath();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", info.token);
            jsonObject.put("signature_key", info.signatureKey);
            jsonObject.put("create_at", info.getCreateAt());
            jsonObject.put("expire_at", info.getExpireAt());
            jsonObject.put("local_bind_device_id", info.deviceId);
            jsonObject.put("local_token_origin", info.tokenOrigin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CryptoUtils.writeText(fileName, jsonObject.toString(), false);
    }

    /**
     * Records the old token in replacedToken when the token changes; only server-issued info is
     * written to file, on the executor.
     */
    public final synchronized void updateCurrentAuthInfo(AuthInfo info, boolean isFromServer) {
        AuthInfo oldInfo = authInfo;
        if (oldInfo != null && !Objects.equals(oldInfo.token, info.token)) {
            info.replacedToken = oldInfo.token;
        }
        authInfo = info;
        if (isFromServer) {
            // SaveAuthInfoTask writes whatever authInfo holds when it runs, not necessarily this
            // info.
            TaskExecutor.post(new SaveAuthInfoTask(this));
        }
        notifyMatchingChangeCalls(info);
    }

    public final File getAuthFile() {
        return new File(ContextProvider.getApplicationContext().getFilesDir(), "xl_auth_token.json");
    }

    /**
     * 同步调用 取token
     *
     * @return token
     */
    public String getValidToken() {
        // Same checks as hasUsableAuthInfo, but returns the token; an empty token comes back as
        // is.
        return (authInfo == null || authInfo.expired || !AppConfig.sdkEnabled) ? null : authInfo.token;
    }

    /*************************************** end用户的操作 拉token放token结束逻辑 *********************************************/

    /**
     * 直接写文件 不延时
     *
     * @param info 内存里的authinfo
     */
    public static void saveAuthInfo(AuthManager manager, AuthInfo info) {
        manager.writeAuthInfoFile(info);
    }

    public static void saveAuthInfoAndNotify(AuthManager manager, AuthInfo info, boolean needSave) {
        manager.updateCurrentAuthInfo(info, needSave);
    }

    /**
     * expectSave true sends blocked requests as queued, false passes them through buildRequest.
     */
    public static void finishAuthorize(AuthManager manager, boolean expectSave) {
        manager.consumeBlockedRequests(expectSave);
    }

    public static AuthInfo getAuthInfo(AuthManager manager) {
        return manager.authInfo;
    }

    public static AtomicBoolean getRefreshPending(AuthManager manager) {
        return manager.refreshPending;
    }

    public static AtomicBoolean getReadingLocal(AuthManager manager) {
        return manager.readingLocal;
    }

    public static AtomicBoolean getRequesting(AuthManager manager) {
        return manager.requesting;
    }

    public static AtomicBoolean getRefreshing(AuthManager manager) {
        return manager.refreshing;
    }

    public static void clearSavedAuthInfo(AuthManager manager) {
        File file = manager.getAuthFile();
        Logger.builder("clearSavedAuthInfo").append(file.getName()).toString();
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns null when the text is empty, is not valid JSON, or has no token. fromLocal is set
     * only when both token and signature key are present, yet info without a key is still
     * returned.
     */
    public static AuthInfo readLocalAuthInfo(AuthManager manager) {
        String infoText = CryptoUtils.readText(manager.getAuthFile(), "UTF-8");
        AuthInfo info = null;
        if (!TextUtils.isEmpty(infoText)) {
            try {
                info = AuthInfo.fromJson(new JSONObject(infoText));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (info != null && !TextUtils.isEmpty(info.token) && !TextUtils.isEmpty(info.signatureKey)) {
                info.fromLocal = true;
            }
        }
        return info;
    }

    /**
     * One listener for both the success and the error case. postAuthRequest fills in appKey
     * before the request is delivered.
     */
    static abstract class BaseAuthCallback implements Response.Listener<JSONObject>, Response.ErrorListener {
        /**
         * Device app key, set by postAuthRequest; the callbacks use it when the server response
         * has no device id.
         */
        public String appKey;

        public BaseAuthCallback() {
        }

        public String getAppKey() {
            return appKey;
        }

        public void onAuthToken(String token) {
        }
    }

    public static class ChangeTokenCall {
        /**
         * The token the server rejected, which triggered this call.
         */
        public String expireToken;
        /**
         * Set once that token has been replaced, so the queued call is dropped.
         */
        public volatile boolean expired;

        public synchronized boolean isExpired() {
            return expired;
        }

        @Override
        public String toString() {
            return "ChangeTokenCall{" +
                    "mExpireToken='" + expireToken + '\'' +
                    '}';
        }

        public synchronized void setExpired(boolean expired) {
            this.expired = expired;
        }
    }

    /**
     * Null is ignored; the request waits until consumeBlockedRequests releases it.
     */
    public void addBlockedRequest(BaseRequest<?> request) {
        if (request == null) return;
        Logger.builder("addBlockedRequest: ").append(request.getUrl()).toString();
        blockedRequests.add(request);
    }

    public static Handler getHandler(AuthManager manager) {
        return manager.handler;
    }

    /**
     * Polls past expired calls and runs the first live one; later calls stay queued.
     */
    public static void consumeChangeTokenCall(AuthManager manager) {
        ChangeTokenCall call;
        // skip expired calls; stop once the queue is empty
        do {
            call = manager.changeTokenQueue.poll();
        } while (call != null && call.isExpired());
        if (call != null) {
            manager.changeTokenImpl(call);
        }
    }
}
