/*
 * Tracks whether the app as a whole is in foreground or background, from the per-activity resume
 * and stop events that ActivityTracker sends. updateState holds a class-wide lock, decides when
 * the state really changes and calls dispatchState before storing the new state. dispatchState
 * saves foreground start and end times, reports the length of the last foreground session, retries
 * attribution tracking when the referrer is overdue, and notifies weakly held listeners.
 */
package app.startup;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import app.analytics.AttributionTracker;
import app.extras.ShareHelper;
import app.prefs.PreferenceStore;
import app.sink.StatEvent;

import com.brinelin.clipstatusvideo.app.StatusApplication;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class ForegroundTracker {

    static final int ACTIVITY_TYPE_FOREGROUND = 0;
    static final int ACTIVITY_TYPE_BACKGROUND = 1;

    public interface ForegroundListener {

        void onStateChanged(int state);
    }

    public ForegroundTracker() {
        ForegroundTracker.class.getSimpleName();
        state = 0;
        listeners = new HashSet<>();
    }

    /**
     * Listeners run with the class lock held and before state is updated, so isForeground or
     * isBackground inside a callback still returns the old value.
     */
    public final void dispatchState(int state) {
        if (state == 2) {
            Context context = StatusApplication.getAppContext();
            long fromTime = PreferenceStore.getInstance(context).preferences.getLong("foreground_start_time", 0);
            long toTime = PreferenceStore.getInstance(context).preferences.getLong("foreground_end_time", 0);
            // Times are in milliseconds. E.g. start 10_000 and end 15_500 give 5500, then 5
            // seconds, which passes the more-than-3 check and is reported with start 10 and end 15
            // in seconds. A zero or negative gap, as when no session was recorded, reports
            // nothing.
            long duration = toTime - fromTime;
            if (duration > 0) {
                duration /= 1000;
                if (duration > 3) {
                    StatEvent event = ShareHelper.newStatEvent("manigames_use_duration", "app_use_duration");
                    event.putLong("use_duration", duration);
                    event.putLong("start_time", fromTime / 1000);
                    event.putLong("end_time", toTime / 1000);
                    ShareHelper.sendRequest(event);
                }
                PreferenceStore.getInstance(context).preferences
                        .edit()
                        .putLong("foreground_start_time", 0)
                        .apply();
                PreferenceStore.getInstance(context).preferences
                        .getLong("foreground_end_time", 0);
            }
            // Always overwrites the start with the current time, so the reset to 0 above is only
            // an intermediate value.
            PreferenceStore.getInstance(context).preferences
                    .edit()
                    .putLong("foreground_start_time", System.currentTimeMillis())
                    .apply();
            AttributionTracker attributionTracker = AttributionTracker.Holder.INSTANCE;
            boolean expired = !attributionTracker.referrerReceived;
            // This applies only when no referrer has arrived. It retries when tracking started
            // more than 600_000 ms (10 minutes) ago by elapsedRealtime; a start time of 0 means
            // tracking never started, and the retry is skipped.
            if (expired) {
                long referrerStart = attributionTracker.startTime;
                if (referrerStart != 0) {
                    long now = SystemClock.elapsedRealtime();
                    if (now - referrerStart > 600_000L) {
                        expired = true;
                    } else {
                        expired = false;
                    }
                } else {
                    expired = false;
                }
                if (expired) {
                    attributionTracker.retryCount = 0;
                    attributionTracker.startTracking();
                }
            }
        } else if (state == 1) {
            Context context = StatusApplication.getAppContext();
            PreferenceStore.getInstance(context).preferences
                    .edit()
                    .putLong("foreground_end_time", System.currentTimeMillis())
                    .apply();
        }
        // Cleared weak references are skipped but stay in the set.
        for (WeakReference ref : listeners) {
            ForegroundListener listener = (ForegroundListener) ref.get();
            if (listener != null) listener.onStateChanged(state);
        }
    }

    public boolean isBackground() {
        return state == 1;
    }

    public boolean isForeground() {
        return state == 2;
    }

    /**
     * Held weakly; a listener already added is not added again.
     */
    public void addListener(ForegroundListener listener) {
        // WeakReference uses identity equality, so the set cannot remove duplicates by itself;
        // this loop compares the referents instead.
        for (WeakReference ref : listeners) {
            if (ref.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    public void removeListener(ForegroundListener listener) {
        listeners.removeIf(ref -> ref.get() == listener);
    }

    public void updateState(Activity activity, int activityType) {
        synchronized (ForegroundTracker.class) {
            switch (activityType) {
                case ACTIVITY_TYPE_FOREGROUND:
                    if (state != 2) {
                        // While the state is still unknown, a different activity resuming does
                        // nothing. A return from background, the same activity again, or the first
                        // activity seen switches to foreground.
                        if (activity.hashCode() != lastActivityHash && lastActivityHash != 0) {
                            if (state == 1) {
                                dispatchState(2);
                                state = 2;
                            }
                        } else {
                            dispatchState(2);
                            state = 2;
                        }
                    }
                    lastActivityHash = activity.hashCode();
                    break;
                case ACTIVITY_TYPE_BACKGROUND:
                    // Only a stop of the last resumed activity means background. E.g. going from A
                    // to B resumes B before A stops, so A's stop is ignored.
                    if (activity.hashCode() == lastActivityHash) {
                        dispatchState(1);
                        state = 1;
                    }
                    break;
            }
        }
    }

    public static synchronized ForegroundTracker getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ForegroundTracker();
        }
        return INSTANCE;
    }

    public static ForegroundTracker INSTANCE;
    // 0 = not yet known, 1 = background, 2 = foreground
    public int state;
    public int lastActivityHash;
    public Set<WeakReference> listeners;
}
