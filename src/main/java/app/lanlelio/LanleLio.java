/*
 * Defines the request model shared by the OkHttp and Volley back ends. RequestBuilder holds the
 * URL, method, body, headers, timeout and callbacks, and each back end supplies its own perform
 * step. Results from both back ends come back through deliverResult or deliverFileResult, which
 * can unwrap an encrypted JSON reply. execute wraps a builder in a RequestRunnable and hands it to
 * TaskExecutor, whose run later calls perform. CacheUtil owns the "LanleLio" cache folder and
 * deletes its old files.
 */
package app.lanlelio;

import android.os.Environment;
import android.text.TextUtils;

import app.concurrent.TaskExecutor;
import app.context.ContextProvider;
import app.crypto.CipherBase;
import app.extras.ShareHelper;
import common.util.CryptoUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class LanleLio {

    /**
     * Builds the name as "http_", then CryptoUtils.md5(uri), then "_", then the current millis.
     * Repeat calls for one URI therefore share a prefix but differ in the name. Neither the file
     * nor the folder is created here.
     */
    public static File cacheFileFor(String uri) {
        StringBuilder sb = new StringBuilder();
        sb.append("http_")
                .append(CryptoUtils.md5(uri))
                .append("_")
                .append(System.currentTimeMillis());
        return new File(CacheUtil.cacheDir(), sb.toString());
    }

    /**
     * Callers set the public fields directly before calling perform, and subclasses only set url.
     * The defaults are a 30000 ms timeout, encryptType 0 and an empty header map.
     */
    public static abstract class RequestBuilder {

        public String url;
        public String method;
        public String body;
        public HashMap<String, String> headers = new HashMap<>();
        public int timeout = 30 * 1000;
        public Listener listener;
        public int encryptType = 0;

        public FileCallback fileCallback;

        public String filePath;

        /**
         * A pair with a null or empty key or value is dropped without error, and a repeated key
         * replaces the earlier value.
         */
        public RequestBuilder addHeader(String key, String value) {
            if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
                this.headers.put(key, value);
            }
            return this;
        }

        @Override public String toString() {
            return "RequestBuilder{" +
                    "mUrl='" + url + '\'' +
                    ", mMethod='" + method + '\'' +
                    ", mDataEncryptType='" + encryptType + '\'' +
                    ", mHeaders=" + headers +
                    ", mTimeout=" + timeout +
                    ", mBodyContent='" + body + '\'' +
                    '}';
        }

        /**
         * Implementations report back through deliverResult or deliverFileResult, possibly on
         * another thread.
         */
        public abstract void perform();

        /**
         * Nothing is sent when there is no listener. With encryptType 1, a body that parses as
         * JSON with "ret" 0 has its "data" string decrypted by ShareHelper's cipher and passed on
         * instead. For example, {"ret":0,"data":"..."} yields the decrypted text, while {"ret":5}
         * passes the whole JSON through. An empty body or any other encryptType is passed on
         * unchanged. A parse or decrypt failure is reported as ret -1, code 999 and a null body.
         */
        public void deliverResult(int ret, int code, String body) {
            if (listener == null) {
                return;
            }
            if (encryptType == 1) {
                try {
                    if (!TextUtils.isEmpty(body)) {
                        JSONObject originObject = new JSONObject(body);
                        int statusCode = originObject.optInt("ret", -1);
                        if (statusCode == 0) {
                            String data = originObject.optString("data");
                            body = ((CipherBase) ShareHelper.getCipher()).decrypt(data);
                        }
                    }
                } catch (Exception exception) {
                    String msg = new StringBuilder().append("Decrypt Exception")
                            .append(exception.getLocalizedMessage())
                            .toString();
                    listener.onResult(-1, 999, null);
                    return;
                }
                listener.onResult(ret, code, body);
            } else {
                listener.onResult(ret, code, body);
            }
        }

        /**
         * Both callbacks run when both are set: the listener first with the body, then the file
         * callback with filePath and msg.
         */
        public void deliverFileResult(int ret, int code, String body, String msg) {
            if (listener != null) {
                listener.onResult(ret, code, body);
            }
            if (fileCallback != null) {
                fileCallback.onFileResult(ret, code, filePath, msg);
            }
        }
    }

    public interface Listener {
        void onResult(int ret, int code, String body);
    }

    public interface FileCallback {
        void onFileResult(int ret, int code, String filePath, String msg);
    }

    /**
     * Always returns an OkHttpRequest; the caller fills in the remaining fields and passes it to
     * execute.
     */
    public static RequestBuilder createGetRequest(String url) {
        RequestBuilder request;

        request = new OkHttpRequest(url);
        request.method = "GET";
        return request;
    }

    public void execute(RequestBuilder request) {
        TaskExecutor.execute(new RequestRunnable(this, request));
    }

    static class CacheUtil {

        /**
         * Maximum age of a cache file in milliseconds, that is 5 × 60 × 1000 = 300000.
         */
        private static final long timeout = 5 * 60 * 1000;

        /**
         * External cache is used when storage is mounted or not removable; otherwise, or when it
         * is null, internal cache is used. This method does not create the "LanleLio" subfolder.
         */
        public static File cacheDir() {
            File root = null;
            if ("mounted".equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                root = ContextProvider.getApplicationContext().getExternalCacheDir();
            }

            if (root == null) {
                root = ContextProvider.getApplicationContext().getCacheDir();
            }

            return new File(root, "LanleLio");
        }

        /**
         * CacheCleanTask compares this against SystemClock.elapsedRealtime, so it is on that
         * boot-relative clock, not the wall clock.
         */
        public static long lastCleanTime = 0L;

        /**
         * Synchronized on the class, so two clean tasks never scan the folder at the same moment.
         * Only plain files are deleted, never subfolders, and the age is measured by the wall
         * clock. For example, a file modified 300001 ms ago is deleted, while one modified exactly
         * 300000 ms ago is kept. A missing or empty folder does nothing.
         */
        public synchronized static void clearExpiredCache() {
            File cacheDir = cacheDir();
            if (cacheDir.exists()) {
                File[] caches = cacheDir.listFiles();
                if (caches != null && caches.length > 0) {
                    long now = System.currentTimeMillis();
                    for (File cache : caches) {
                        if (cache.isFile() && now - cache.lastModified() > timeout) {
                            cache.delete();
                        }
                    }
                }
            }
        }
    }
}
