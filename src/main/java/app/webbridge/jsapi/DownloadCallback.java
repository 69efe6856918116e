/*
 * Reads the saved file through JsApiHandler.readDownloadedContent under the download method name,
 * so the page gets the file's text, or null for an empty path.
 */
package app.webbridge.jsapi;

/**
 * Answers xlHttpRequestDownload with the downloaded file's content.
 */
public class DownloadCallback extends FileRequestCallback {

    public DownloadCallback(JsApiHandler handler, String fn, String url) {
        super(handler, fn, url);
    }

    @Override
    public String readContent(String filePath) {
        return JsApiHandler.readDownloadedContent("xlHttpRequestDownload", filePath);
    }
}
