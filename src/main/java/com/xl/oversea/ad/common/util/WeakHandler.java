package com.xl.oversea.ad.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.locks.Lock;

/**
 * Pieces of a handler that keeps posted runnables in a lock-guarded chain instead of holding the
 * caller strongly.
 */
public class WeakHandler {

    /**
     * The handler the work is posted on.
     */
    public static class ExecHandler extends Handler {
        public ExecHandler(Looper looper) {
            super(looper);
        }
    }

    /**
     * A runnable held in the chain, guarded by the chain's lock.
     */
    public static class ChainedRef {
        public final Lock lock;
        public final Runnable runnable;

        public ChainedRef(Lock lock, Runnable runnable) {
            this.lock = lock;
            this.runnable = runnable;
        }
    }
}
