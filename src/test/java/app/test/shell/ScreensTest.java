/*
 * Robolectric tests that drive three screens (About, account settings and the file explorer) and
 * check what each one shows, what intents it starts and what it sends to the local server. Each
 * test builds the activity from the intent its static start helper puts on the application.
 * Asynchronous work such as image loads, logout and the directory listing is awaited with
 * Loop.until, and Loop.idleFor advances the clock before layout-dependent checks. tearDown clears
 * the signed-in user, so a login made in one test does not carry into the next.
 */
package app.test.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.login.LoginManager;
import app.testing.Loop;

import com.brinelin.clipstatusvideo.main.AboutActivity;
import com.brinelin.clipstatusvideo.main.fileexplorer.FileExplorerActivity;
import com.brinelin.clipstatusvideo.main.usercenter.UserAccountPresenter;
import com.brinelin.clipstatusvideo.main.usercenter.UserAccountSettingActivity;
import com.bumptech.glide.request.Request;
import com.cyvolio.login.LoginActivity;
import com.max.game.online.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The About screen, the account settings and the file explorer. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Shared by the tests as the context passed to start helpers, and as the shadow whose next
     * started activity holds the intent those helpers produced.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * JUnit does not fix the order of the tests, so the login from the account test must be undone
     * here or the screens built later would see a signed-in user.
     */
    @After
    public void tearDown() {
        Loop.forgetUser();
    }

    @Test
    public void aboutShowsVersionMailLinkAndRoundedLogo() {
        // setup() runs the lifecycle through resume, so the views the test reads are already
        // bound.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.about_app_version), about.versionView.getText().toString());
        TextView email = about.findViewById(R.id.app_email);
        assertTrue(email.getText().toString().contains(about.getString(R.string.about_email_url)));
        // no mail app: the tap does nothing; with one, it writes the feedback mail
        email.performClick();
        // By default Robolectric's package manager resolves no handler for a mailto SENDTO, so the
        // first click starts nothing.
        assertNull(shadowOf(about).getNextStartedActivity());
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.example";
        mailApp.activityInfo.name = "mail.example.Compose";
        // Registers a handler only for an ACTION_SENDTO intent with a mailto: URI, which is what
        // lets the second click find a mail app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        email.performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The recipient array must hold exactly one address, the same string resource that is
        // shown in the view.
        assertArrayEquals(new String[] {about.getString(R.string.about_email_url)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("ManiGames Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // once laid out, the logo goes through Glide (centre crop, rounded corners)
        Loop.idleFor(100);
        Request logo = (Request) about.logoView.getTag();
        // The test waits for either end state so that a failed load shows up as a failed assertion
        // rather than as a timeout.
        Loop.until("logo", () -> logo.isComplete() || logo.isFailed());
        assertTrue(logo.isComplete());
    }

    @Test
    public void accountSettingsSwitchesAccountSignsOutAndCloses() {
        LocalServer server = Loop.server();
        // logged out, the screen closes at once
        UserAccountSettingActivity.start(app);
        // With no user signed in, the activity finishes during setup itself, before any click.
        assertTrue(Robolectric.buildActivity(UserAccountSettingActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get().isFinishing());

        Shell.login();
        // The token is captured now because signing out clears it, and it is needed later to check
        // the logout request.
        String token = LoginManager.Holder.INSTANCE.xlLogin.userInfo.token;
        UserAccountSettingActivity.start(app);
        ActivityController<UserAccountSettingActivity> controller =
                Robolectric.buildActivity(UserAccountSettingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        UserAccountSettingActivity settings = controller.get();
        assertFalse(settings.isFinishing());
        settings.findViewById(R.id.siv_switch_account).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.siv_logout_account).performClick();
        // Logging out is asynchronous, so the test waits until the screen has finished rather than
        // asserting straight after the click.
        Loop.until("signed out and closed", settings::isFinishing);
        assertFalse(LoginManager.Holder.INSTANCE.isLoggedIn());
        // The first recorded logout request must carry the token of the session that was signed in
        // above.
        assertEquals(token, server.requests("/account/logout").get(0).json().optString("token"));
        // the presenter lets go of the login manager with the screen
        Object listener = ((UserAccountPresenter) settings.presenter).logoutListener;
        controller.destroy();
        assertFalse(LoginManager.Holder.INSTANCE.listeners.contains(listener));
    }

    @Test
    public void fileExplorerListsNewestFirstAndOpensAFile() throws IOException {
        // The nanoTime suffix gives each run a new directory, so files left in the app's files dir
        // by other runs cannot join the listing.
        File dir = new File(app.getFilesDir(), "explorer-" + System.nanoTime());
        assertTrue(new File(dir, "sub").mkdirs());
        // Modification times rise from 1,000,000 to 4,000,000 ms. A newest-first order would put
        // .hidden first, so its absence from the three rows shows that dot files are dropped and
        // not just sorted.
        file(dir, "old.txt", 1_000_000L);
        file(dir, "game.apk", 2_000_000L);
        file(dir, "new.jpg", 3_000_000L);
        file(dir, ".hidden", 4_000_000L);
        FileExplorerActivity.start(app, dir);
        FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        // Five entries exist (four files and the sub directory), but only three may be listed, so
        // both the directory and the dot file are left out.
        Loop.until("listing", () -> explorer.adapter.getItemCount() == 3);
        assertEquals("new.jpg", explorer.adapter.files.get(0).getName());
        assertEquals("game.apk", explorer.adapter.files.get(1).getName());
        assertEquals("old.txt", explorer.adapter.files.get(2).getName());
        // Idling lets the RecyclerView lay out its rows, so it has three child views to inspect.
        Loop.idleFor(100);
        RecyclerView list = explorer.recyclerView;
        assertEquals(3, list.getChildCount());
        assertEquals("new.jpg", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        list.getChildAt(0).performClick();
        Intent open = shadowOf(explorer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Row 0 is new.jpg. It must be opened through a content URI from the app's file provider,
        // with a MIME type matching the .jpg extension and a read grant.
        assertEquals("content", open.getData().getScheme());
        assertEquals("com.max.game.online.XLBasicFileProvider", open.getData().getAuthority());
        assertEquals("image/jpeg", open.getType());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // an app package is not opened from here
        list.getChildAt(1).performClick();
        assertNull(shadowOf(explorer).getNextStartedActivity());
        // The toast uses a custom view, so its text is read from that view's TextView rather than
        // from the toast itself.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.xlui_toast_text);
        assertEquals(explorer.getString(R.string.file_open_no_proper_app), toast.getText().toString());
    }

    /**
     * Writes the file name as the content so the file is not empty, then stamps the given
     * modification time.
     */
    private static void file(File dir, String name, long modified) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes());
        }
        // setLastModified returns false when the file system rejects the time, and the
        // newest-first check depends on these stamps.
        assertTrue(f.setLastModified(modified));
    }
}
