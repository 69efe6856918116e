package shared.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.extras.ShareHelper;
import app.login.LoginManager;
import app.login.model.UserInfo;
import app.share.ShareTarget;
import app.sink.StatEvent;
import app.url.UrlUtils;
import common.util.CryptoUtils;
import share.model.ShareResourceInfo;

/**
 * Page parameters read from web URLs (xl_*), link shares and their stats.
 */
public class ShareParams {

    /** False for null and for an activity that is finishing or destroyed. */
    public static boolean isValidContext(Context context) {
        if (context instanceof Activity) {
            return !CryptoUtils.isActivityInvalid((Activity) context);
        }
        return context != null;
    }

    /** The query parameter of the URL, or null when absent or the URL cannot be parsed. */
    public static String getParam(String name, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (Exception e) {
            return null;
        }
    }

    /** The xl_showtype of the URL (0 = immersive page), or -1 when absent or not a number. */
    public static int getPageType(String url) {
        try {
            return Integer.parseInt(getParam("xl_showtype", url));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static boolean isImmersionUrl(String url) {
        return !TextUtils.isEmpty(url) && url.contains("xl_showtype=0");
    }

    /** A link share of the page, made by the signed-in user when there is one. */
    public static ShareResourceInfo create(String url, String title, String from) {
        ShareResourceInfo info = new ShareResourceInfo();
        info.title = title;
        info.uri = url;
        info.fromPage = from;
        info.resourceType = "link";
        UserInfo user = LoginManager.Holder.INSTANCE.xlLogin.userInfo;
        if (user != null) {
            info.userId = user.uid;
            info.userNickname = user.nickname;
            info.userAvatar = user.avatarUrl;
            info.loginType = user.thirdLoginType;
        }
        ShareTarget target = new ShareTarget();
        target.from = from;
        target.title = title;
        target.url = url;
        target.resourceType = "link";
        info.target = target;
        return info;
    }

    /** Reports the result of a share from a page: from, game id and "success" or "fail". */
    public static void track(String from, String gameId, String result) {
        StatEvent event = ShareHelper.newStatEvent("manigames_share", "share_result");
        event.putString("from", from);
        event.putString("gameid", gameId);
        event.putString("result", result);
        ShareHelper.sendRequest(event);
    }

    /** Reports a link that was handed to another app. */
    public static void record(String url) {
        StatEvent event = ShareHelper.newStatEvent("manigames_web", "open_external");
        event.putString("url", url);
        event.putString("domain", UrlUtils.getDomain(url));
        ShareHelper.sendRequest(event);
    }
}
