/*
 * Reads a JSON object from the zip comment of the file that ShareHelper.getApkFile returns and
 * serves string values from it. getString returns only the default until load has run. load parses
 * once and caches the result, and falls back to an empty object when reading or parsing fails.
 */
package app.config;

import android.text.TextUtils;

import app.extras.ShareHelper;
import common.util.CommonUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonConfig implements ConfigSource {

    public File file;
    public JSONObject json;

    public JsonConfig() {
        file = ShareHelper.getApkFile();
    }

    public JsonConfig load() {
        if (json != null) {
            return this;
        }

        String raw = null;
        try {
            raw = CommonUtils.readZipComment(file);
        } catch (Exception e) {

        }

        if (!TextUtils.isEmpty(raw)) {
            try {
                json = new JSONObject(raw);
            } catch (JSONException e) {
                //not a json.
            }
        }

        if (json == null) {
            json = new JSONObject();
        }

        return this;

    }

    public String getString(String key, String deflt) {
        return json == null ? deflt : json.optString(key, deflt);
    }
}
