/*
 * Deletes expired files from the cache folder when run, unless a clean time has been recorded and
 * it is under 30 seconds old.
 */
package app.lanlelio;

import android.os.SystemClock;

public final class CacheCleanTask implements Runnable {

    public CacheCleanTask() {
    }

    @Override public void run() {
        // A zero time means no clean has been recorded, so the 30-second throttle is skipped.
        if (LanleLio.CacheUtil.lastCleanTime > 0L) {
            if (SystemClock.elapsedRealtime() - LanleLio.CacheUtil.lastCleanTime < 30 * 1000) {
                return;
            }
        }
        LanleLio.CacheUtil.clearExpiredCache();
    }
}
