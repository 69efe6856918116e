package app.loader;

import app.concurrent.TaskExecutor;
import common.util.CryptoUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A JSON config that is read from its local file first (JsonFileLoader) and then from the server
 * (LoadTask). Both results reach onResponse on the main thread; a server answer that onResponse
 * accepts is saved to the local file for the next start.
 */
public abstract class JsonLoader {

    public final String url;
    /**
     * Relative to the files dir, see CryptoUtils.resolvePath.
     */
    public final String filePath;
    /**
     * No bundled asset by default.
     */
    public String assetName;
    /**
     * Set once a server answer was taken, so a late local read cannot replace it.
     */
    public volatile boolean remoteLoaded;

    public JsonLoader(String name, String url) {
        this.url = url;
        this.filePath = name + ".json";
    }

    public String getUrl() {
        return url;
    }

    public String getServerUrl() {
        return getUrl();
    }

    public String getFallbackUrl() {
        return filePath;
    }

    /**
     * @param fromLocal true for the text of the local file, false for the server answer (null when
     *                  the request failed)
     * @return true when the text was taken; only then is a server answer saved
     */
    public abstract boolean onResponse(boolean fromLocal, String json);

    public static String getAssetName(JsonLoader loader) {
        return loader.assetName;
    }

    public static String getFilePath(JsonLoader loader) {
        return loader.filePath;
    }

    /**
     * Local text; nothing happens when no file was read.
     */
    public static void setJson(final JsonLoader loader, final String data) {
        if (data == null) {
            return;
        }
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (!loader.remoteLoaded) {
                    loader.onResponse(true, data);
                }
            }
        });
    }

    public static void setRemoteJson(final JsonLoader loader, final String data) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (loader.onResponse(false, data) && data != null) {
                    loader.remoteLoaded = true;
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            save(loader.filePath, data);
                        }
                    });
                }
            }
        });
    }

    private static void save(String filePath, String data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(CryptoUtils.resolvePath(filePath));
            out.write(data.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
