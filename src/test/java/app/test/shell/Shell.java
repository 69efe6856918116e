package app.test.shell;

import app.appsflyer.AppsFlyerTracker;
import app.context.ContextProvider;
import app.login.LoginManager;
import app.login.ThirdLoginCallback;
import app.login.model.FacebookLoginInfo;
import app.testing.Loop;

import localserver.LocalServer;

import org.json.JSONObject;

import java.util.List;

/** What the shell tests share: the stat events this test's app sent, and a real account login at the local server. */
final class Shell {
    private Shell() {
    }

    /** Kibana events named so with this attribute1, sent by this test's app (each new app has its own AppsFlyer uid). */
    static List<JSONObject> stats(LocalServer server, String name, String attribute1) {
        String uid = AppsFlyerTracker.getUid(ContextProvider.getApplicationContext());
        List<JSONObject> out = Loop.stats(server, name, attribute1);
        out.removeIf(ext -> !uid.equals(ext.optString("appsflyer_device_id")));
        return out;
    }

    /** Waits for one such stat event of this app and returns its fields. */
    static JSONObject stat(LocalServer server, String name, String attribute1) {
        Loop.until(name + "/" + attribute1, () -> !stats(server, name, attribute1).isEmpty());
        return stats(server, name, attribute1).get(0);
    }

    /** Logs in as if Facebook had answered with a new token: the account login runs at the local server. */
    static void login() {
        LoginManager manager = LoginManager.Holder.INSTANCE;
        new ThirdLoginCallback(manager).onThirdLoginSuccess(new FacebookLoginInfo("fb-" + System.nanoTime()));
        Loop.until("login", manager::isLoggedIn);
    }
}
