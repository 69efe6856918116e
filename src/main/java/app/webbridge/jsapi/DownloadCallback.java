package app.webbridge.jsapi;

/**
 * Answers xlHttpRequestDownload with the downloaded file's content.
 */
public class DownloadCallback extends FileRequestCallback {

    public DownloadCallback(JsBridge bridge, String fn, String url) {
        super(bridge, fn, url);
    }

    @Override
    public String readContent(String filePath) {
        return JsBridge.readDownloadedContent("xlHttpRequestDownload", filePath);
    }
}
