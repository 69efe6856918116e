/*
 * Turns incoming deep-link URIs into launch Intents. canHandle accepts only the fixed scheme.
 * buildIntent points the caller's Intent at the main screen, and for the link host's /openurl path
 * with a non-empty url parameter it replaces that Intent with one from LinkHandler built from the
 * url, landing type and source.
 */
package app.route.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.navigation.LinkHandler;

import com.brinelin.clipstatusvideo.main.MainActivity;

public class DeepLinkSchemeHandler extends SchemeHandler {

    @Override
    public boolean canHandle(Context context, Uri uri, Intent origin) {
        return uri != null && SCHEME_VCLIP.equals(uri.getScheme());
    }

    @Override
    public Intent buildIntent(Context context, Uri uri, Intent data) {
        // setClass returns the same Intent it changes, so the caller's extras and data carry over
        // to the main screen.
        Intent intent = data.setClass(context, MainActivity.class);
        // uri is not null in this step
        String linkHost = uri.getHost();
        if (!LINK_HOST.equals(linkHost)) {
            intent.setClass(context, MainActivity.class);
            return intent;
        }
        String path = uri.getPath();
        // A missing or empty from parameter falls back to web, e.g. ?from= gives web.
        String from = getQueryParam(uri, "from", "web");
        if ("/openurl".equals(path) && !TextUtils.isEmpty(uri.getQueryParameter("url"))) {
            String url = getQueryParam(uri, "url", "");
            String landingType = getQueryParam(uri, "landingtype", "1");
            int landing;
            try {
                landing = Integer.parseInt(landingType);
            } catch (NumberFormatException e) {
                // A non-numeric landingtype such as abc falls back to 1, the same as when it is
                // absent.
                landing = 1;
            }
            intent = LinkHandler.createIntent(context, url, landing, from);
        }
        return intent;
    }

    public static String getQueryParam(Uri uri, String name, String defValue) {
        String param = (uri != null) ? uri.getQueryParameter(name) : "";
        return TextUtils.isEmpty(param) ? defValue : param;
    }

    public static final String SCHEME_VCLIP = "vclip";

    public static final String LINK_HOST = "open.example";
}
