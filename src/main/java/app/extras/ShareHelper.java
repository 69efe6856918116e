/*
 * Builds share-menu items, launches Android share intents for text, single files, file lists and
 * raw URIs, and wraps stat reporting, config lookup and round avatar loading behind static
 * helpers. Each item factory passes a package, label, icon and handler to createShareItem.
 * createShareItem drops an app that must be installed but is not. File sharing either resolves
 * URIs on a background task for one hard-coded package or falls through to shareUri or
 * shareMultiple. Stat events go through sendRequest, which initializes the shared stat hub on
 * first use and fills appName and apkPath before doing so.
 */
package app.extras;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.widget.ImageView;

import app.config.ConfigHolder;
import app.config.JsonConfig;
import app.context.ContextProvider;
import app.crypto.AesCipher;
import app.crypto.Cipherable;
import app.image.circle.CircleCropTransformation;
import app.net.Delivery;
import app.net.Dispatcher;
import app.net.Task;
import app.prefs.AppInstaller;
import app.share.FileUriResolver;
import app.share.ShareFilesCallback;
import app.share.ShareReportCallback;
import app.share.ShareReportTask;
import app.share.ShareUriCallback;
import app.share.ui.ShareItem;
import app.sink.StatEvent;
import app.sink.StatHubHolder;
import app.sink.StatSettings;
import app.stat.HubbleStat;
import app.concurrent.TaskExecutor;
import share.app.DefaultShareHandler;
import share.app.GenericShareHandler;
import share.app.PackageShareHandler;
import share.app.ShareHandler;
import share.app.WhatsAppShareHandler;
import share.model.ShareBaseInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.xl.basic.tests.simulate.SimulateEnvironments;
import com.xl.share.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ShareHelper {
    /**
     * Set from the application label by initIfNeeded when the stat hub is first initialized.
     */
    public static String appName;
    public static String aesKeyText;
    /**
     * Path of the installed APK, set together with appName; null when getApkFile fails.
     */
    public static String apkPath;

    /**
     * Maps a package name to a channel label, with "Other" for anything not listed; pkg must not
     * be null, since a switch on a null String throws NullPointerException.
     */
    public static String getChannelName(String pkg) {
        switch (pkg) {
            case "com.facebook.katana":
                return "Facebook";
            case "com.whatsapp":
                return "WhatsApp";
            case "com.facebook.orca":
                return "Messenger";
            default:
                return "Other";
        }
    }

    /**
     * Treats empty or null input and the literal strings "null" and "undefined", in any letter
     * case, as invalid; for example "NULL" returns true while " " returns false.
     */
    public static boolean isInvalidValue(String value) {
        return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value) || "undefined".equalsIgnoreCase(value);
    }

    /**
     * Pairs with the factories below, which return null for apps that are not installed, so a menu
     * list only gains items that can be shown.
     */
    public static void addIfNotNull(List<ShareItem> list, ShareItem item) {
        if (item == null) {
            return;
        }
        list.add(item);
    }

    /**
     * Returns null only when needInstall is true and the package is not installed; with
     * needInstall false the item is built regardless, as createMoreItem and
     * createFacebookItem(false) rely on.
     */
    public static ShareItem createShareItem(boolean needInstall,
                                            String pkgName,
                                            int labelId,
                                            int iconId,
                                            ShareHandler shareTarget) {
        if (needInstall && !AppInstaller.isInstalled(ContextProvider.getApplicationContext(), pkgName)) {
            return null;
        }

        ShareItem shareItem = new ShareItem(pkgName, labelId);
        shareItem.iconRes = iconId;
        shareItem.handler = shareTarget;

        return shareItem;
    }

    /**
     * Built without an install check, so this entry is always present in a list.
     */
    public static ShareItem createMoreItem() {
        return createShareItem(false,
                "more",
                R.string.share_name_more,
                R.drawable.share_icon_more,
                new GenericShareHandler());
    }

    public static ShareItem createXenderItem() {
        return createShareItem(true,
                "cn.xender",
                R.string.share_name_xender,
                R.drawable.share_icon_xender,
                new DefaultShareHandler("cn.xender"));
    }

    public static ShareItem createShareItItem() {
        return createShareItem(true,
                "com.lenovo.anyshare.gps",
                R.string.share_name_shareit,
                R.drawable.share_icon_shareit,
                new DefaultShareHandler("com.lenovo.anyshare.gps"));
    }

    public static ShareItem createBluetoothItem() {
        return createShareItem(true,
                "com.android.bluetooth",
                R.string.share_name_bluetooth,
                R.drawable.share_icon_bluetooth,
                new DefaultShareHandler("com.android.bluetooth"));
    }

    public static ShareItem createMessengerItem() {
        return createShareItem(true,
                "com.facebook.orca",
                R.string.share_name_messenger,
                R.drawable.share_icon_messenger,
                new PackageShareHandler("com.facebook.orca"));
    }

    public static ShareItem createMessengerLiteItem() {
        return createShareItem(true,
                "com.facebook.mlite",
                R.string.share_name_messenger_lite,
                R.drawable.share_icon_messenger_lite,
                new PackageShareHandler("com.facebook.mlite"));
    }

    public static ShareItem createWhatsAppItem() {
        return createShareItem(true,
                "com.whatsapp",
                R.string.share_name_whatsapp,
                R.drawable.share_icon_whatsapp,
                new WhatsAppShareHandler());
    }

    /**
     * The caller chooses whether the install check applies; passing false keeps the item even when
     * the app is absent.
     */
    public static ShareItem createFacebookItem(boolean checkInstalled) {
        return createShareItem(checkInstalled,
                "com.facebook.katana",
                R.string.share_name_facebook,
                R.drawable.share_icon_facebook,
                new PackageShareHandler("com.facebook.katana"));
    }

    public static ShareItem createFacebookLiteItem() {
        return createShareItem(true,
                "com.facebook.lite",
                R.string.share_name_facebook_lite,
                R.drawable.share_icon_facebook_lite,
                new PackageShareHandler("com.facebook.lite"));
    }

    public static Delivery getRequestQueue() {
        return Dispatcher.Holder.INSTANCE;
    }

    /**
     * Hands the task to the same shared dispatcher instance that getRequestQueue returns.
     */
    public static void enqueueRequest(Task request) {
        Dispatcher.Holder.INSTANCE.deliverRequest(request);
    }

    /**
     * Builds a File from the application's sourceDir; returns null when the application info is
     * missing or any step throws.
     */
    public static File getApkFile() {
        try {
            final ApplicationInfo info = ContextProvider.getApplicationContext().getApplicationInfo();
            if (info == null) {
                return null;
            }
            return new File(info.sourceDir);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the simulated test device id only for the "alpha" stat tag or while test simulation
     * is active, and an empty string otherwise or if either check throws.
     */
    public static String getTestDeviceId() {
        try {
            if ("alpha".equals(HubbleStat.statTag) || SimulateEnvironments.isInTestsSimulate()) {
                return SimulateEnvironments.getTestDeviceId();
            }
        } catch (Throwable ignored) {
        }

        return "";
    }

    /**
     * Locks on the StatSettings class so concurrent callers cannot both see the hub as
     * uninitialized and initialize it twice; a caller that enters after initialization finds the
     * check false and does nothing.
     */
    public static void initIfNeeded() {
        synchronized (StatSettings.class) {
            if (isStatHubUninitialized()) {
                // The APK share reads the app name and APK path from these two fields.
                Context context = ContextProvider.getApplicationContext();
                appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
                File apkFile = getApkFile();
                apkPath = apkFile != null ? apkFile.getPath() : null;
                // Runs after appName and apkPath are set, so anything reading them during hub
                // initialization sees the values.
                StatHubHolder.hub.initialize();
                return;
            }
        }
    }

    // true while the stat hub has not been initialized yet
    public static boolean isStatHubUninitialized() {
        return !StatHubHolder.hub.initialized;
    }

    public static Cipherable getCipher() {
        return AesCipher.instance;
    }

    /**
     * Stores reserve1 both in the field and under "attribute1", putting an empty string in the
     * attribute when reserve1 is null.
     */
    public static StatEvent newStatEvent(String type, String reserve1) {
        StatEvent request = new StatEvent(type);
        request.reserve1 = reserve1;
        request.putString("attribute1", reserve1 != null ? reserve1 : "");
        return request;
    }

    public static StatEvent newLoginStatEvent(String reserve1) {
        return newStatEvent("manigames_login", reserve1);
    }

    public static StatEvent newPushStatEvent(String reserve1) {
        return newStatEvent("manigames_push", reserve1);
    }

    /**
     * Initializes the hub if needed before the local report and checks again before the remote
     * report, so both calls run against an initialized hub.
     */
    public static void sendRequest(StatEvent request) {
        if (isStatHubUninitialized()) {
            initIfNeeded();
        }
        StatHubHolder.hub.reportLocal(request);
        if (isStatHubUninitialized()) {
            initIfNeeded();
        }
        StatHubHolder.hub.report(request);
    }

    // ===============================================================
    // and image

    public static void loadImage(String url, ImageView imageView, int placeHolder) {
        // A placeholder of 0 means none was given, so the default small avatar is used for the
        // loading, error and null-URL states alike.
        if (placeHolder == 0) {
            placeHolder = com.cyvolio.login.R.drawable.ic_avatar_small_default;
        }
        Context context = imageView.getContext();
        com.bumptech.glide.BitmapRequestBuilder<String, android.graphics.Bitmap> requestBuilder = Glide.with(context)
                .load(url)
                .asBitmap();
        // Caches the transformed bitmap rather than the source; the center crop followed by the
        // circle crop yields a round avatar.
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESULT);
        requestBuilder.centerCrop();
        requestBuilder.transform(new BitmapTransformation[]{new CircleCropTransformation(context, 0)});
        requestBuilder.placeholder(placeHolder);
        requestBuilder.error(placeHolder);
        requestBuilder.fallback(placeHolder);
        requestBuilder.listener(null);
        requestBuilder.into(imageView);
    }


    // ===============================================================
    // and miscellaneous

    /**
     * share text
     *
     * @return false only when can't share
     */
    public static boolean shareText(Context context, String pkgName, String shareText, String shareTitle) {
        boolean shareStatus = false;
        // When this package is not installed, the text is URL-encoded into the web sharer address
        // and opened with a VIEW intent; for example "a b" becomes "...?u=a%20b".
        if ("com.facebook.katana".equals(pkgName) && (!AppInstaller.isInstalled(context, pkgName))) {
            String url = "https://www.facebook.com/sharer/sharer.php?u=";
            url += Uri.encode(shareText);
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (it.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(it);
            }
            // Reported as success even when no activity resolves the URL.
            shareStatus = true;
        } else {
            // The title becomes the first line of the shared text, so title "Hi" and text "x" give
            // "Hi\nx".
            if (!TextUtils.isEmpty(shareTitle)) {
                shareText = shareTitle + "\n" + shareText;
            }

            StringBuilder debugMsg = new StringBuilder();
            debugMsg.append("shareText--")
                    .append("pkgName=")
                    .append(pkgName)
                    .append("|")
                    .append("shareText=")
                    .append(shareText);


            // Empty text leaves shareStatus false, as does an intent that no activity resolves.
            if (!TextUtils.isEmpty(shareText)) {
                String type = "text/plain";

                Intent it = new Intent();
                it.setAction(Intent.ACTION_SEND);
                it.putExtra(Intent.EXTRA_TEXT, shareText);
                it.setType(type);

                if(!TextUtils.isEmpty(pkgName)) {
                    it.setPackage(pkgName);
                }else{
                    // no target package: let the user pick one
                    it=Intent.createChooser(it, "");
                }

                // NEW_TASK is required for starting an activity from a non-Activity context such
                // as the application context.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(it.resolveActivity(context.getPackageManager())!=null) {
                    // An Activity context uses startActivityForResult with request code 256 so it
                    // can observe the return; other contexts start the intent plainly.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        activity.startActivityForResult(it, 256);
                    } else {
                        context.startActivity(it);
                    }
                    shareStatus = true;
                }
            }
        }
        return shareStatus;
    }

    /**
     * share a file for all the platform
     *
     * @return false only when can't share the file
     */
    public static boolean shareFile(Context context, String pkgName, String shareTitle, String filePath) {
        boolean shareStatus = false;
        if (!TextUtils.isEmpty(filePath)) {
            // For this package the URIs are resolved on a background task that hands its result to
            // ShareUriCallback, so true here only means the task was queued.
            if ("com.lenovo.anyshare.gps".equals(pkgName)) {
                List<String> tmp = Collections.singletonList(filePath);
                ShareUriCallback callback = new ShareUriCallback(context, pkgName, shareTitle);
                TaskExecutor.execute(new FileUriResolver(tmp, context, shareTitle, callback));
                shareStatus = true;
            } else {
                Uri uri = Uri.fromFile(new File(filePath));
                shareStatus = shareUri(context, uri, pkgName, shareTitle);
            }
        }

        return shareStatus;
    }

    /**
     * Returns false for a null or empty list and hands a single path to shareFile; otherwise all
     * non-empty paths are shared at once, so a list of three with one empty path sends two URIs.
     */
    public static boolean shareFiles(final Context context, final String pkgName,
                                     final String title, final List<String> files) {
        if (files == null || files.isEmpty()) {
            return false;
        }
        if (files.size() == 1) {
            return shareFile(context, pkgName, title, files.get(0));
        } else {
            if ("com.lenovo.anyshare.gps".equals(pkgName)) {
                ShareFilesCallback callback = new ShareFilesCallback(context, pkgName, title);
                TaskExecutor.execute(new FileUriResolver(files, context, title, callback));
                return true;
            } else {
                ArrayList<Uri> uris = new ArrayList<>();
                Uri uri;
                for (String file : files) {
                    if (TextUtils.isEmpty(file)) {
                        continue;
                    }
                    uri = Uri.fromFile(new File(file));
                    if (uri == null) {
                        continue;
                    }
                    uris.add(uri);
                }
                return shareMultiple(context, pkgName, uris, title);
            }
        }
    }

    /**
     * share a URI for all the platform
     *
     * @return always true
     */
    public static boolean shareUri(Context context, Uri shareUri, String pkgName, String shareTitle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        String type = context.getContentResolver().getType(shareUri);

        intent.setType((type != null ? type : "*/*"));

        if (!TextUtils.isEmpty(pkgName)) {
            intent.setPackage(pkgName);
        } else {
            intent = Intent.createChooser(intent, shareTitle);
        }
        // These extras are added after any chooser wrap, so they go on whichever intent is
        // launched.
        intent.putExtra(Intent.EXTRA_TITLE, shareTitle);
        // Bluetooth targets get no EXTRA_TEXT, only the title and the stream.
        if (!"com.android.bluetooth".equals(pkgName)) {
            intent.putExtra(Intent.EXTRA_TEXT, shareTitle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(intent.resolveActivity(context.getPackageManager())!=null) {
            if(context instanceof Activity){
                ((Activity)context).startActivityForResult(intent,256);
            }else{
                context.startActivity(intent);
            }
        }
        // True is returned even when no activity resolves and nothing is started.
        return true;
    }

    public static boolean shareMultiple(Context context, String pkgName, ArrayList<Uri> uris, String shareTitle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.setType("*/*");

        if (!TextUtils.isEmpty(pkgName)) {
            intent.setPackage(pkgName);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolution is checked on the plain send intent before it is wrapped in a chooser, and
        // the chooser is used even when a package is set.
        if(intent.resolveActivity(context.getPackageManager())!=null) {
            intent = Intent.createChooser(intent, shareTitle);
            if(context instanceof Activity){
                ((Activity) context).startActivityForResult(intent,256);
            }else{
                context.startActivity(intent);
            }
            return true;
        }

        // False means no installed activity accepts a multi-stream send for the target.
        return false;
    }

    /**
     * A null callback means nothing is reported and no task is queued.
     */
    public static void dispatchCallback(String sessionId, ShareBaseInfo baseInfo, ShareReportCallback callback) {
        if (callback == null) {
            return;
        }
        ShareReportTask task = new ShareReportTask(baseInfo, callback, sessionId);
        TaskExecutor.execute(task);
    }

    /**
     * Calls load on the shared config before each read and returns the string for key; a missing
     * or empty value defers to the plugin registry lookup with defaultValue.
     */
    public static String getConfigValue(final String key, final String defaultValue) {
        JsonConfig config = ConfigHolder.jsonConfig;
        config.load();
        JSONObject json = config.json;
        String value = null;
        if (json != null) {
            value = json.optString(key, null);
        }
        if (TextUtils.isEmpty(value)) {
            return ConfigHolder.pluginRegistry.getPackageName(key, defaultValue);
        }
        return value;
    }
}
