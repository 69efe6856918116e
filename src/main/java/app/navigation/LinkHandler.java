/*
 * Sends links to the right screen or app by a category number. Category 2 opens an in-app web
 * page, either immersive or custom depending on ShareParams.getPageType. Category 3 goes to the
 * Play Store app, with fallbacks to any viewer. Any other category opens BrowserActivity. openLink
 * starts the activity at once, while createIntent builds a comparable intent marked
 * is_back_to_home_page. buildAgentInfo fills the web bridge's user-agent suffix and parameters
 * from BridgeEnvironment and DeviceInfo. Wherever the context is not an Activity, the launches add
 * FLAG_ACTIVITY_NEW_TASK, which Android requires for starting an activity from such a context.
 */
package app.navigation;

import shared.util.ShareParams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import core.common.AppSettings;
import app.config.holder.DeviceInfo;
import app.webbridge.BridgeEnvironment;
import core.basic.lib.web.view.bridge.AgentInfo;

import app.web.client.WebViewActivity;

import com.brinelin.clipstatusvideo.web.browser.BrowserActivity;
import com.brinelin.clipstatusvideo.web.custom.CustomWebViewActivity;
import com.brinelin.clipstatusvideo.web.custom.ImmersiveWebViewActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 链接处理器.
 */
public abstract class LinkHandler implements LinkOpener {

    public static final List<String> GOOGLE_PLAY_PATHS = Arrays.asList(
            "play.google.com/store/apps/details",
            "play.google.com/store/apps/dev",
            "play.google.com/store/search",
            "play.google.com/store/apps/collection"
    );

    /**
     * The suffix becomes " " + appName + "/" + versionCode. BridgeEnvironment.getAppInfo() must
     * return a DeviceInfo here, or each cast throws ClassCastException.
     */
    public static AgentInfo buildAgentInfo(String name) {
        AgentInfo agentInfo = new AgentInfo(name);
        agentInfo.userAgentSuffix = " " + BridgeEnvironment.appName + "/" + ((DeviceInfo) BridgeEnvironment.getAppInfo()).getVersionCode();
        agentInfo.addParam("appFlavor", BridgeEnvironment.appFlavor, true);
        agentInfo.addParam("channel", BridgeEnvironment.getChannel(), true);
        agentInfo.addParam("productId", BridgeEnvironment.getProductId(), true);
        String appKey = ((DeviceInfo) BridgeEnvironment.getAppInfo()).getAppKey();
        // A key longer than 10 characters is sent as its first 5 plus its last 5 characters, for
        // example "abcdefghijkl" becomes "abcdehijkl". A shorter or empty key is sent unchanged.
        agentInfo.addParam("ZGV2aWNlX22", !TextUtils.isEmpty(appKey) && appKey.length() > 10 ? appKey.substring(0, 5) + appKey.substring(appKey.length() - 5) : appKey, true);
        String appKey_short = ((DeviceInfo) BridgeEnvironment.getAppInfo()).getAppKey();
        // A key longer than 4 characters is cut to its last 4, for example "abcdefghijkl" becomes
        // "ijkl". A shorter or empty key passes unchanged.
        agentInfo.addParam("ZGV2aWNlX2l", !TextUtils.isEmpty(appKey_short) && appKey_short.length() > 4 ? appKey_short.substring(appKey_short.length() - 4) : appKey_short, false);
        agentInfo.addParam("region", ((DeviceInfo) BridgeEnvironment.getAppInfo()).getRegionCode(), true);
        agentInfo.addParam("language", BridgeEnvironment.getLanguage(), false);
        agentInfo.addParam("VersionName", ((DeviceInfo) BridgeEnvironment.getAppInfo()).getSdkVersion(), true);
        // productId is added a second time, from AppSettings; how the two values combine depends
        // on AgentInfo.addParam.
        agentInfo.addParam("productId", AppSettings.productId, true);
        return agentInfo;
    }

    public static void openWebPage(Context context, String url, String source, String title) {
        // Page type 0 opens the immersive activity, and any other type builds a
        // CustomWebViewActivity intent.
        if (ShareParams.getPageType(url) == 0) {
            ImmersiveWebViewActivity.start(context, source, url, title);
        } else {
            Intent intent = CustomWebViewActivity.createIntent(context, title, url, source, false, CustomWebViewActivity.class);
            context.startActivity(intent);
        }
    }

    public static void openBrowser(Context ctx, String url, String source) {
        BrowserActivity.startBrowser(ctx, url, source, ShareParams.isImmersionUrl(url));
    }

    public static void openMarketOrUrl(Context ctx, String url) {
        Uri uri = Uri.parse(url);
        boolean isHandled = false;
        if (TextUtils.equals(uri.getScheme(), "market")) {
            url = "https://play.google.com/store/apps/details?id=" + uri.getQueryParameter("id");
            Uri uriUrl = Uri.parse(url);
            Intent launchIntent = new Intent();
            launchIntent.setAction(Intent.ACTION_VIEW);
            launchIntent.setData(uriUrl);
            launchIntent.setPackage("com.android.vending");
            if (!(ctx instanceof Activity)) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // resolveActivity returns null when no installed app takes the intent. The code then
            // tries the original market: URI with any viewer, and after that the https URL without
            // a package. That last start is unchecked and can throw ActivityNotFoundException.
            if (launchIntent.resolveActivity(ctx.getPackageManager()) != null) {
                ctx.startActivity(launchIntent);
            } else {
                Intent launchWebIntent = new Intent();
                launchWebIntent.setAction(Intent.ACTION_VIEW);
                launchWebIntent.setData(uri);
                if (launchWebIntent.resolveActivity(ctx.getPackageManager()) != null) {
                    if (!(ctx instanceof Activity)) {
                        launchWebIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    ctx.startActivity(launchWebIntent);
                } else {
                    launchWebIntent.setData(uriUrl);
                    if (!(ctx instanceof Activity)) {
                        launchWebIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    ctx.startActivity(launchWebIntent);
                }
            }
            // The market branch always counts as handled, so the generic viewer below is not tried
            // again.
            isHandled = true;
        } else if (TextUtils.equals(uri.getScheme(), "https")) {
            // Only https Play URLs are tried in the Play Store app. If it can't take them, or the
            // scheme is something else, the generic ACTION_VIEW below is used.
            if (isGooglePlayPath(url) && openGoogleStore(url, ctx)) {
                isHandled = true;
            }
        }
        if (!isHandled) {
            Uri iUrl = Uri.parse(url);
            Intent iAction = new Intent();
            iAction.setAction(Intent.ACTION_VIEW);
            iAction.setData(iUrl);
            if (!(ctx instanceof Activity)) {
                iAction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(iAction);
        }
    }

    /**
     * A null or empty url gives false.
     */
    private static boolean isGooglePlayPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String pathPattern : GOOGLE_PLAY_PATHS) {
            if (url.contains(pathPattern)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for an empty url, a null context, or when no activity resolves. It returns
     * true only after startActivity was called.
     */
    private static boolean openGoogleStore(String url, Context context) {
        boolean isOK = true;
        if (!TextUtils.isEmpty(url) && context != null) {
            Uri uri = Uri.parse(url);
            Intent launchIntent = new Intent();
            launchIntent.setAction(Intent.ACTION_VIEW);
            launchIntent.setData(uri);
            launchIntent.setPackage("com.android.vending");
            if (!(context instanceof Activity)) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (launchIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(launchIntent);
            } else {
                isOK = false;
            }
        } else {
            isOK = false;
        }
        return isOK;
    }

    /**
     * An empty url does nothing. Only category 3 is wrapped, so a failed launch there is printed;
     * failures in the other categories propagate to the caller.
     */
    public static void openLink(Context context, String url, String source, int cat, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        switch (cat) {
            case 2:
                openWebPage(context, url, source, title);
                break;
            case 3:
                try {
                    openMarketOrUrl(context, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                openBrowser(context, url, title);
                break;
        }
    }

    /**
     * Returns null for an empty url. In category 3 the result is a bare ACTION_VIEW intent, with
     * no Play Store package and no NEW_TASK flag.
     */
    public static Intent createIntent(Context context, String url, int cat, String title) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        switch (cat) {
            case 2:
                Class<? extends WebViewActivity> webCls = ShareParams.getPageType(url) == 0 ? ImmersiveWebViewActivity.class : CustomWebViewActivity.class;
                Intent customWebViewIntent = CustomWebViewActivity.createIntent(context, title, url, "", false, webCls);
                customWebViewIntent.putExtra("is_back_to_home_page", true);
                return customWebViewIntent;
            case 3:
                Uri uri = Uri.parse(url);
                return new Intent(Intent.ACTION_VIEW, uri);
            default:
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("from", title);
                intent.putExtra("url", url);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("is_immersion", ShareParams.isImmersionUrl(url));
                intent.putExtra("is_back_to_home_page", true);
                return intent;
        }
    }
}
