/*
 * Chooses the ad server base URL. A non-empty configured value is returned unchanged, and
 * otherwise a fixed https host is picked by the SDK debug flag.
 */
package com.xl.oversea.ad.common.net;

import android.text.TextUtils;

import app.config.holder.AppConfig;

import com.xl.oversea.ad.common.internal.AdSdkHelper;

public class NetHelper {
    public static String generateBaseUrl() {
        // XL_AD_SERVER_URL in the "mg" config (a base URL such as http://host:port) replaces the fixed host
        return generateBaseUrl(AppConfig.loadInstance().getString("XL_AD_SERVER_URL", null));
    }

    public static String generateBaseUrl(String baseUrl) {
        // The built fallback ends at the host with no trailing slash, so appended paths must begin
        // with "/".
        if (TextUtils.isEmpty(baseUrl)) {
            StringBuilder builder = new StringBuilder();
            builder.append("https://");
            builder.append(AdSdkHelper.isDebugOn
                    ? "test.adserver.example" : "api.adserver.example");
            return builder.toString();
        }
        return baseUrl;
    }
}
