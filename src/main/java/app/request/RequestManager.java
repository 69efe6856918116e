/*
 * Hands out one shared Volley queue and one shared OkHttp client. getQueue builds the queue on the
 * first add, under the instance lock, with its disk cache in a "volley" folder of the cache dir,
 * then starts it.
 */
package app.request;

import android.content.Context;

import app.context.ContextProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * The app's one Volley queue and one OkHttp client, both made on first use.
 */
public class RequestManager {
    public static final RequestManager INSTANCE = new RequestManager();
    public static final RequestManager instance = INSTANCE;

    /**
     * Static and locked on the class, while queue is locked on the instance.
     */
    private static OkHttpClient client;

    /**
     * Read only when the queue is first built; if null, the application context is used, and later
     * changes have no effect.
     */
    public Context context;
    private RequestQueue queue;

    public static class Holder {
        public static RequestManager get(RequestManager manager) {
            return manager;
        }
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public OkHttpClient.Builder newClientBuilder() {
        return getClient().newBuilder();
    }

    private synchronized RequestQueue getQueue() {
        if (queue == null) {
            Context ctx = context != null ? context : ContextProvider.getApplicationContext();
            queue = new RequestQueue(new DiskBasedCache(new File(ctx.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    public <T> Request<T> add(Request<T> request) {
        return getQueue().add(request);
    }

    /**
     * Before the first add no queue exists, so nothing is cancelled and none is created.
     */
    public synchronized void cancelAll(Object tag) {
        if (queue != null) {
            queue.cancelAll(tag);
        }
    }
}
