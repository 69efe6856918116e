package app.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/** Test helpers: the local server that the test config points the app at, and waiting on the main looper. */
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
}
