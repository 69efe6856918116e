/*
 * Singleton Delivery that routes BaseRequest tasks and built Volley requests into the
 * RequestManager queue. Before a task is built, it compares the stored auth device id with the
 * current app key and sends a token change call if they differ. While any AuthManager token
 * operation is running, it hands the task to AuthManager to hold instead of building it.
 * SignedRequests get this dispatcher and their headers filled before they are enqueued, and
 * failures are passed on to ApiResolver. start() registers the dispatcher with AuthManager and
 * begins reading the local token.
 */
package app.net;

import com.android.volley.Request;

import app.auth.token.AuthInfo;
import app.auth.token.AuthManager;
import app.concurrent.TaskExecutor;
import app.config.holder.DeviceInfo;
import app.extras.AppConfig;
import app.request.RequestManager;
import app.resolve.ApiResolver;
import common.util.CryptoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  把对应的task交给对应的溺死处理队列进行处理
 */
public class Dispatcher extends Delivery {

    public FilterHeaderSource headerSource = new FilterHeaderSource();


    public static class Holder {
        /**
         * The holder class creates the instance the first time Holder is used.
         */
        public static final Dispatcher INSTANCE = new Dispatcher();
    }

    @Override
    public void deliverTask(Request<?> task) {
        if (task instanceof ClientRequest) {
            // Every ClientRequest passed here must be a SignedRequest, or this cast throws.
            ClientRequest<?> request = (SignedRequest<?>) task;
            request.delivery = this;
            request.fillHeaders();
        }
        // Requests that are not ClientRequests are enqueued unchanged.
        enqueue(task);
    }

    public void add(Task task) {
        deliverRequest(task);
    }

    public void add(Request<?> request) {
        deliverTask(request);
    }

    public final void enqueue(Request<?> task) {
        // Every delivery path ends here, adding to the RequestManager obtained through its holder.
        RequestManager manager = RequestManager.Holder.get(RequestManager.INSTANCE);
        manager.add(task);
    }


    @Override
    public void deliverRequest(Task task) {
        // delivery is set before the auth checks, so held tasks and retries can find this
        // dispatcher later.
        if ((task instanceof BaseRequest)) {
            ((BaseRequest<?>) task).delivery = this;
        }
        if ((task instanceof BaseRequest) && AppConfig.authEnabled) {
            AuthManager mgr = AuthManager.getInstance();
            AuthInfo authInfo = mgr.authInfo;
            if (authInfo != null) {
                String old = authInfo.deviceId;
                String current = ((DeviceInfo) AppConfig.getDeviceInfo()).getAppKey();
                // Objects.equals treats null and a non-null key as different, which also triggers
                // a token change.
                if (!Objects.equals(old, current)) {
                    AuthManager.ChangeTokenCall changeTokenCall = new AuthManager.ChangeTokenCall();
                    changeTokenCall.expireToken = mgr.getAuthToken();
                    mgr.sendChangeTokenCall(changeTokenCall);
                }
            }
            AuthManager authManager = AuthManager.getInstance();
            // If any one of the four flags is set, the task is held by AuthManager and nothing is
            // built or enqueued now.
            if (authManager.requesting.get() || authManager.refreshing.get() ||
                    authManager.readingLocal.get() || authManager.loading.get()) {
                AuthManager.getInstance().addBlockedRequest((BaseRequest<?>) task);
                return;
            }
        }
        // On the main thread, building runs on TaskExecutor. Otherwise the request is built and
        // enqueued on the calling thread.
        if (CryptoUtils.isMainThread()) {
            TaskExecutor.execute(new DeliverTask(this, task));
        } else {
            // Tasks that are not BaseRequests throw ClassCastException here.
            enqueue(((BaseRequest<?>) task).buildRequest());
        }
    }

    @Override
    public void deliverError(String url, Throwable throwable) {
        ApiResolver.INSTANCE.onRequestFailed(url, throwable);
    }

    public static class FilterHeaderSource extends HeaderSource {

        /**
         * Grows to the largest header count seen, so later maps are presized. For example, 20
         * headers raise it from 16 to 20.
         */
        public int initialCapacity = 0x10;

        public List<HeaderFilter> filters = new CopyOnWriteArrayList<>();

        public void addFilter(HeaderFilter filter) {
            // Null filters and filters already present, by equals, are skipped.
            if (filter != null && !filters.contains(filter)) {
                filters.add(filter);
            }
        }

        @Override
        public HashMap<String, String> getHeaders() {
            final HashMap<String, String> target = new HashMap<>(initialCapacity);
            if (!filters.isEmpty()) {
                // Filters run in insertion order on the same map, so later filters see entries
                // added by earlier ones. CopyOnWriteArrayList lets addFilter run during this loop
                // without throwing.
                for (HeaderFilter filter : filters) {
                    filter.filter(target);
                }
            }
            initialCapacity = Math.max(target.size(), initialCapacity);
            return target;
        }
    }

    public void start() {
        AuthManager.getInstance().delivery = this;
        AuthManager.getInstance().readLocalToken();
    }
}
