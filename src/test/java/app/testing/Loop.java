package app.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.login.LoginManager;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helpers: the local server that the test config points the app at and the stat events it received,
 * waiting on the main looper, starting an activity from its intent, and the app's singletons put back.
 */
public final class Loop {
    private Loop() {
    }

    /** The running local server, with what it received so far cleared. */
    public static LocalServer server() {
        try {
            LocalServer server = LocalServer.start();
            server.clear();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and lets background threads work) until the condition holds; fails after 30 s. */
    public static void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Advances the main looper's clock by the given time, running what falls due. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The fields (ext_data) of the Kibana events of this name and attribute1 that the server received, in order. */
    public static List<JSONObject> stats(LocalServer server, String name, String attribute1) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject ev : server.kibanaEvents(name)) {
            JSONObject ext = ev.optJSONObject("ext_data");
            if (ext != null && attribute1.equals(ext.optString("attribute1"))) {
                out.add(ext);
            }
        }
        return out;
    }

    /** Waits for the first such Kibana event and returns its fields. */
    public static JSONObject stat(LocalServer server, String name, String attribute1) {
        until(name + "/" + attribute1, () -> !stats(server, name, attribute1).isEmpty());
        return stats(server, name, attribute1).get(0);
    }

    /** Starts the activity the intent names (created, started and resumed) as the system does. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> ActivityController<A> start(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<A>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets the signed-in user: the login manager is one per process and outlives each test's application. */
    public static void forgetUser() {
        LoginManager login = LoginManager.Holder.INSTANCE;
        login.xlLogin.userInfo = null;
        login.inviteCode = "";
        login.pendingCallback = null;
    }
}
