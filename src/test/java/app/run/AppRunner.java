package app.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.login.LoginManager;
import app.testing.Loop;

import com.brinelin.clipstatusvideo.launch.LaunchActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.messaging.RemoteMessage;
import com.xl.basic.push.fcm.FcmMessagingService;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

/**
 * The start command (see README): starts the local server, lets Robolectric create the application from the
 * manifest, starts LaunchActivity as a user would (launcher, -Drun.link=<deep link> or -Drun.push=<push data
 * as JSON, shown as a notification and then clicked>), follows every activity that gets started (and goes back
 * to the one below when it finishes), clicks the views named in -Drun.clicks=id1,id2 (id names; "back" presses
 * back), and after each step writes the screen as target/run/NN-step.png and its view tree as
 * target/run/NN-step.txt. A Google sign-in that a page starts is answered with the account that
 * -Drun.google=<server auth code> sets on the stand-in (none: cancelled). The server's received requests go to
 * target/run/server.txt, written a minute (of app time) after the last step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {
    private final File out = new File("target/run");
    private int step;
    private ActivityController<? extends Activity> current;
    private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        LocalServer server = LocalServer.start();
        server.putFile("avatar.png", avatar());
        out.mkdirs();
        for (File f : out.listFiles()) {
            f.delete();
        }
        Application app = RuntimeEnvironment.getApplication();
        GoogleSignIn.setNextAccount(System.getProperty("run.google"));
        String link = System.getProperty("run.link", "");
        String push = System.getProperty("run.push", "");
        Intent start;
        if (!push.isEmpty()) {
            start = clickPushNotification(app, new JSONObject(push));
        } else if (!link.isEmpty()) {
            start = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_LAUNCHER);
        } else {
            start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        if (start != null) {
            if (start.getComponent() == null) {
                start.setClass(app, LaunchActivity.class);
            }
            show(start);
        }
        follow(app);
        for (String id : System.getProperty("run.clicks", "").split(",")) {
            if (id.trim().isEmpty() || current == null) {
                continue;
            }
            Activity activity = current.get();
            if ("back".equals(id.trim())) {
                activity.onBackPressed();
            } else {
                int res = activity.getResources().getIdentifier(id.trim(), "id", activity.getPackageName());
                View v = res == 0 ? null : activity.findViewById(res);
                if (v == null && res != 0 && dialogOf(activity) != null) {
                    v = dialogOf(activity).findViewById(res);
                }
                if (v == null) {
                    System.out.println("run: no view " + id + " on " + activity.getClass().getSimpleName());
                    continue;
                }
                v.performClick();
            }
            idle(1000);
            shoot(current.get(), "click-" + id.trim());
            follow(app);
        }
        // a minute more in the app, so that timed work runs (Hubble uploads its events once a minute),
        // then until nothing new reaches the server for a second (at most 10 s)
        idle(60_000);
        for (int i = 0, seen = -1; i < 10 && seen != server.requests("").size(); i++) {
            seen = server.requests("").size();
            Thread.sleep(1000);
            idle(0);
        }
        try (PrintWriter w = new PrintWriter(new File(out, "server.txt"), "UTF-8")) {
            for (LocalServer.Received r : server.requests("")) {
                w.println(r.method + " " + r.path + " " + r.query + " X-XL-Auth=" + r.headers.get("x-xl-auth") + " " + r.body);
            }
        }
    }

    /** Hands the push data to the FCM service as a message, then sends the click of the notification it shows. */
    private Intent clickPushNotification(Application app, JSONObject data) throws Exception {
        Bundle b = new Bundle();
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String k = it.next();
            b.putString(k, data.getString(k));
        }
        b.putString("from", "run");
        FcmMessagingService service = Robolectric.buildService(FcmMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(b));
        idle(3000);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("run: notification " + n.extras.getCharSequence(Notification.EXTRA_TITLE));
            if (n.contentIntent != null) {
                n.contentIntent.send();
                idle(500);
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    return next;
                }
            }
        }
        System.out.println("run: no notification was shown");
        return null;
    }

    /** Starts every activity the current one started, in turn. */
    private void follow(Application app) throws Exception {
        for (int i = 0; i < 10; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null && current != null) {
                next = shadowOf(current.get()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                if (next != null && GoogleSignIn.ACTION_SIGN_IN.equals(next.getAction())) {
                    signIn(next);
                } else if (next != null) {
                    System.out.println("run: outside intent " + next);
                    continue;
                }
                while (current != null && current.get().isFinishing() && !below.isEmpty()) {
                    current = below.pop();
                    shoot(current.get(), "back-" + current.get().getClass().getSimpleName());
                }
                if (next == null) {
                    return;
                }
                continue;
            }
            show(next);
        }
    }

    /** Answers the sign-in intent as Play services would: a result to the page that asked for it. */
    private void signIn(Intent request) throws Exception {
        shadowOf(current.get()).receiveResult(request, Activity.RESULT_OK, new Intent());
        for (int i = 0; i < 100 && LoginManager.Holder.INSTANCE.loginStatus.loginStatusCode == 0; i++) {
            idle(100);
            Thread.sleep(100);
        }
        for (int i = 0; i < 10; i++) {
            idle(100);
            Thread.sleep(100);
        }
        shoot(current.get(), "sign-in");
    }

    /** The picture the local server's accounts point at (pic = /files/avatar.png). */
    private static byte[] avatar() {
        Bitmap bmp = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFFE08020);
        java.io.ByteArrayOutputStream os = new java.io.ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        return os.toByteArray();
    }

    private void show(Intent intent) throws Exception {
        if (current != null) {
            below.push(current);
        }
        current = Loop.start(intent);
        idle(1000);
        shoot(current.get(), current.get().getClass().getSimpleName());
    }

    /** Advances the main looper's clock by ms, in steps that also give background work (the network) real time. */
    private void idle(long ms) throws InterruptedException {
        for (long done = 0; done < ms; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private void shoot(Activity activity, String name) throws Exception {
        String base = String.format("%02d-%s", ++step, name);
        View root = activity.getWindow().getDecorView();
        System.out.println("run: " + base + " " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            root.draw(canvas);
            if (dialogOf(activity) != null) {
                View top = dialogOf(activity).getWindow().getDecorView();
                canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
                top.draw(canvas);
            }
            try (FileOutputStream os = new FileOutputStream(new File(out, base + ".png"))) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
        }
        try (PrintWriter w = new PrintWriter(new File(out, base + ".txt"), "UTF-8")) {
            dump(root, "", w);
            if (dialogOf(activity) != null) {
                dump(dialogOf(activity).getWindow().getDecorView(), "", w);
            }
        }
    }

    /** The dialog showing over the activity, if any: clicks reach its views and shots draw it on top. */
    private static Dialog dialogOf(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity ? dialog : null;
    }

    private static void dump(View v, String indent, PrintWriter w) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID && v.getId() > 0) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        line.append(v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        w.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ", w);
            }
        }
    }
}
