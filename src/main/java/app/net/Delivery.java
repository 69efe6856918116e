/*
 * Abstract contract for sending Tasks and built requests onward and for reporting failures by URL.
 * It also declares hooks that add headers and produce header maps.
 */
package app.net;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

public abstract class Delivery {

    public abstract void deliverRequest(Task request);

    public abstract void deliverTask(Request<?> networkRequest);

    public abstract void deliverError(String url, Throwable throwable);

    public abstract static class HeaderFilter {
        /**
         * FilterHeaderSource ignores the returned map and relies on each filter changing the map
         * it is given.
         */
        public abstract Map<String, String> filter(Map<String, String> headers);
    }

    public abstract static class HeaderSource {
        public abstract HashMap<String, String> getHeaders();
    }

    public interface DeliveryListener {
    }
}
