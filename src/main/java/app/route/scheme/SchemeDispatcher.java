/*
 * Routes an incoming URI and Intent to a SchemeHandler and returns the Intent to start. The lazily
 * created singleton registers the deep-link handler both under a fixed map key and in an ordered
 * list. dispatchIntent tries the scheme shortcut first, then a handler keyed by the Intent's
 * business-type extra, then the list in order, and otherwise falls back to the main screen.
 */
package app.route.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;


import com.brinelin.clipstatusvideo.main.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SchemeDispatcher {

    public static final String EXTRA_BUSINESS_TYPE = "SCHEME_BUSINESS_TYPE";

    public SchemeDispatcher() {
        DeepLinkSchemeHandler deepLinkScheme = new DeepLinkSchemeHandler();
        handlerMap.put("ManiGamesScheme", deepLinkScheme);
        handlers.add(deepLinkScheme);
    }

    /**
     * Double-checked locking relies on INSTANCE being volatile, so that no thread sees a
     * half-built instance.
     */
    public static SchemeDispatcher getInstance() {
        if (INSTANCE == null) {
            synchronized (SchemeDispatcher.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SchemeDispatcher();
                }
            }
        }
        return INSTANCE;
    }

    public Intent dispatchIntent(Context context, Uri uri, Intent intent) {
        if (intent != null && intent.getComponent() != null) {
            String componentMessage = "distinguishActivityAlias - component = "
                    + intent.getComponent().getClassName();
        }
        boolean handled = false;
        if ((uri != null) && DeepLinkSchemeHandler.SCHEME_VCLIP
                .equals(uri.getScheme())) {
            // This shortcut calls buildIntent without asking canHandle first.
            SchemeHandler handler = handlerMap.get("ManiGamesScheme");
            intent = handler.buildIntent(context, uri, intent);
            handled = true;
        } else {
            // The int extra, default 0, becomes a string key, e.g. 3 gives "3"; the constructor
            // registers only a non-numeric key.
            String businessType = String.valueOf(intent.getIntExtra(EXTRA_BUSINESS_TYPE, 0));
            SchemeHandler handler = handlerMap.get(businessType);
            if (handler != null && handler.canHandle(context, uri, intent)) {
                intent = handler.buildIntent(context, uri, intent);
                handled = true;
            } else {
                // The first handler in list order whose canHandle returns true wins.
                for (SchemeHandler temp : handlers) {
                    if (temp.canHandle(context, uri, intent)) {
                        intent = temp.buildIntent(context, uri, intent);
                        handled = true;
                        break;
                    }
                }
            }
        }
        if (!handled) {
            intent.setClass(context, MainActivity.class);
        }
        // The flag is added on every path so that the result can be started from a non-Activity
        // Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static volatile SchemeDispatcher INSTANCE;

    public final ArrayList<SchemeHandler> handlers = new ArrayList<>();
    public final HashMap<String, SchemeHandler> handlerMap = new HashMap<>();
}
