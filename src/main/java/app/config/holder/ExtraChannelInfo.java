/*
 * Gives the product API and Kibana base URLs, preferring the hosts reported by
 * ApiResolver.INSTANCE. It falls back to the static AppConfig values when the resolver throws or
 * returns an empty value. The shared instance is created eagerly when the class loads.
 */
package app.config.holder;

import android.text.TextUtils;

import app.config.provider.ResolveCallback;
import app.resolve.ApiResolver;

public class ExtraChannelInfo implements ResolveCallback {
    public static ExtraChannelInfo instance = new ExtraChannelInfo();

    public String getProductUrl() {
        String apiServerUrl = null;
        try {
            apiServerUrl = ApiResolver.INSTANCE.getApiBaseHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(apiServerUrl)) {
            return apiServerUrl;
        }
        return AppConfig.loadInstance().productApiUrl;
    }

    public String getKibanaUrl() {
        String infoServerUrl = null;
        try {
            infoServerUrl = ApiResolver.INSTANCE.getKibanaHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(infoServerUrl)) {
            return infoServerUrl;
        }
        return AppConfig.loadInstance().kibanaUrl;
    }
}
