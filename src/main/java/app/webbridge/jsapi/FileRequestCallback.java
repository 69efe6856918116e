package app.webbridge.jsapi;

import android.text.TextUtils;

import app.concurrent.TaskExecutor;
import app.lanlelio.LanleLio;
import common.util.CryptoUtils;

import java.io.File;

/**
 * Answers the page function fn with the response of a request to url, read from the file it was
 * saved to. The file is read on the calling thread, the page is answered on the main thread.
 */
public class FileRequestCallback implements LanleLio.FileCallback {
    public final JsApiHandler handler;
    public final String fn;
    public final String url;

    public FileRequestCallback(JsApiHandler handler, String fn, String url) {
        this.handler = handler;
        this.fn = fn;
        this.url = url;
    }

    @Override
    public void onFileResult(int ret, int code, String filePath, String msg) {
        final String text = readContent(filePath);
        TaskExecutor.post(() -> JsApiHandler.forwardResponse(handler, fn, ret == 0, code, text));
    }

    public String readContent(String filePath) {
        return TextUtils.isEmpty(filePath) ? null : CryptoUtils.readFile(new File(filePath), "UTF-8");
    }
}
