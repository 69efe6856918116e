/*
 * Presenter contract: a lifecycle observer exposing refresh and register calls.
 */
package com.brinelin.clipstatusvideo.main.usercenter;

import android.arch.lifecycle.LifecycleObserver;

public interface MeBaseContract {

    interface Presenter extends LifecycleObserver {

        void refresh();
        void register();
    }
}
