package com.brinelin.clipstatusvideo.main.usercenter;

import android.arch.lifecycle.LifecycleObserver;

/**
 * Base presenter contract. register attaches listeners and refresh asks the view to redraw.
 */
public interface MeBaseContract$Presenter extends LifecycleObserver {

    void refresh();
    void register();
}
