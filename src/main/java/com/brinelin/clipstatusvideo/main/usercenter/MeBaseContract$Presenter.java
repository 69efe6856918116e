package com.brinelin.clipstatusvideo.main.usercenter;

import a.a.b.f_2;

/**
 * Base presenter contract. register attaches listeners and refresh asks the view to redraw.
 */
public interface MeBaseContract$Presenter extends f_2 {

    void refresh();
    void register();
}
