/*
 * Reads a JsonLoader's JSON text from local storage and hands it back through JsonLoader.setJson.
 * When the loader names an asset, the file path is tried first and the bundled asset is the
 * fallback. Without an asset name, only the resolved file path is read. A failed or missing read
 * leaves data null, and that null is what reaches setJson.
 */
package app.loader;

import android.text.TextUtils;

import app.context.ContextProvider;
import common.util.CryptoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsonFileLoader implements Runnable {

    public final JsonLoader owner;


    public JsonFileLoader(JsonLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String data = null;
        if (!TextUtils.isEmpty(JsonLoader.getAssetName(owner))) {
            String filePath = JsonLoader.getFilePath(owner);
            String assetFileName = JsonLoader.getAssetName(owner);
            CryptoUtils.logWarning("You should not parse json or read file on main thread");
            InputStream inputStream = null;
            try {
                // 获取文件
                File file;
                if (filePath.startsWith("file://") || filePath.startsWith("/")) {
                    file = new File(filePath.startsWith("file://") ? filePath.substring("file://".length()) : filePath);
                } else {
                    file = new File(CryptoUtils.resolvePath(filePath));
                }
                // A missing file leaves inputStream null, which the finally block takes as the cue
                // to open the asset instead.
                if (file.exists()) {
                    inputStream = new FileInputStream(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 获取资源文件
                if (inputStream == null && !TextUtils.isEmpty(assetFileName)) {
                    try {
                        inputStream = ContextProvider.getDefaultContext().getAssets().open(assetFileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (inputStream != null) {
                StringBuilder sb = new StringBuilder();
                InputStreamReader reader = null;
                try {
                    // No charset is given, so the bytes are decoded with the default charset.
                    reader = new InputStreamReader(inputStream);
                    char[] readBuffer = new char[1024];
                    int readLen;
                    // The loop appends the input in 1024-char chunks until the reader reports end
                    // of stream.
                    while ((readLen = reader.read(readBuffer, 0, readBuffer.length)) > 0) {
                        sb.append(readBuffer, 0, readLen);
                    }
                    data = sb.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // The raw stream is closed separately because reader stays null if
                        // wrapping it fails.
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            String filePath = JsonLoader.getFilePath(owner);
            CryptoUtils.logWarning("You should not parse json or read file on main thread");
            // An empty path skips reading, and data stays null.
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(CryptoUtils.resolvePath(filePath));
                if (file.exists()) {
                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(file);
                        // The buffer is sized from available() and filled by a single read, and
                        // the text is decoded with the default charset.
                        int len = fileInputStream.available();
                        byte[] buffer = new byte[len];
                        fileInputStream.read(buffer);
                        data = new String(buffer);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fileInputStream != null) {
                            try {
                                fileInputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // Every branch above ends here, passing null when nothing was read.
        JsonLoader.setJson(owner, data);
    }

}
