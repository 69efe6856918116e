/*
 * Receives OkHttp results for an OkHttpRequest. A failed call goes to deliverFileResult with ret
 * -1. A response with HTTP 200 gives ret 0 and anything else gives -1. When a file callback is
 * set, the body is optionally written to filePath first. The body is then read as text and passed
 * to deliverResult. With both a listener and a file callback, the whole body is buffered so it can
 * be both written and read.
 */
package app.lanlelio;

import android.text.TextUtils;

import app.concurrent.TaskExecutor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.BufferedSource;

public class ResponseCallback implements Callback {

    public final OkHttpRequest request;

    public ResponseCallback(OkHttpRequest request) {
        this.request = request;
    }

    @Override public void onFailure(Call call, IOException exception) {
        // Code 0 marks that no HTTP response arrived at all.
        request.deliverFileResult(-1, 0, null, "IOException: " + exception);
    }

    @Override public void onResponse(Call call, Response response) throws IOException {
        int code = response.code();
        // Only exactly 200 counts as success; for example 204 gives ret -1 while the listener
        // still receives the code.
        int ret = (code == 200 ? 0 : -1);
        // Stays empty when there is no response body, so the listener then gets "" rather than
        // null.
        String body = "";
        final ResponseBody responseBody = response.body();
        // With a file callback set, the body is saved to filePath first. The callback then fires
        // with ret and code even when nothing was written: no body or empty path. A failed open
        // or write gives it -1.
        if (request.fileCallback != null) {
            int fileRet = ret;
            if (responseBody != null && !TextUtils.isEmpty(request.filePath)) {
                File file = new File(request.filePath);
                // Missing parent folders are created first; if that fails, the error surfaces when
                // the stream opens below.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                InputStream is = responseBody.source().inputStream();
                FileOutputStream os = null;
                String path = request.filePath;
                try {
                    //noinspection IOResourceOpenedButNotSafelyClosed
                    os = new FileOutputStream(path);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    fileRet = -1;
                }
                if (os != null) {
                    // 16 KB copy buffer.
                    byte[] buffer = new byte[4096 * 4];
                    try {
                        if (request.listener != null) {
                            // The listener reads the body below, so the file gets a copy of it.
                            responseBody.source().request(Long.MAX_VALUE);
                            is = responseBody.source().buffer().clone().inputStream();
                        }
                        // Without a listener, the copy reads straight from the network source and
                        // consumes it. deliverResult then returns early because there is no
                        // listener.
                        int count;
                        // The loop ends when read returns -1 at end of stream.
                        while ((count = is.read(buffer)) > 0) {
                            os.write(buffer, 0, count);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        fileRet = -1;
                    }
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs before the listener, passing the path and an empty msg even when nothing was
            // written.
            request.fileCallback.onFileResult(fileRet, code, request.filePath, "");
            // Each response with a file callback schedules a cache clean, which CacheCleanTask
            // throttles.
            TaskExecutor.execute(new CacheCleanTask());
        }
        if (responseBody != null) {
            final BufferedSource source = responseBody.source();
            try {
                MediaType mediaType = responseBody.contentType();
                // UTF-8 is used when the Content-Type names no charset or names one the runtime
                // does not know.
                Charset charset = Util.UTF_8;
                if (mediaType != null) {
                    try {
                        if(mediaType.charset() != null){
                            charset = mediaType.charset();
                        }
                    } catch (IllegalArgumentException e) {
                        // Unknown or malformed charset name; keep the default.
                    }
                }
                // A byte-order mark, when present, overrides the chosen charset and is skipped.
                body = source.readString(Util.bomAwareCharset(source, charset));
            } finally {
                // Closing the source frees the connection, and any close error is ignored.
                Util.closeQuietly(source);
            }
        }
        // Reached for every response, including non-200 ones, so the listener also sees error
        // bodies.
        request.deliverResult(ret, code, body);
    }
}
