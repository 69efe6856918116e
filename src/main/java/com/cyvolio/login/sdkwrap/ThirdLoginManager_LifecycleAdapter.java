package com.cyvolio.login.sdkwrap;

import a.a.b.c_2;
import a.a.b.d_2;
import a.a.b.g;
import a.a.b.l;

public class ThirdLoginManager_LifecycleAdapter implements c_2 {
    public final ThirdLoginManager manager;

    public ThirdLoginManager_LifecycleAdapter(ThirdLoginManager manager) {
        this.manager = manager;
    }

    /**
     * onAny calls are ignored. With a logger present, each method runs only if the logger accepts
     * its name, which keeps one event from invoking a handler twice.
     */
    @Override
    public void a(g owner, d_2.a_2 event, boolean onAny, l logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == d_2.a_2.ON_CREATE) {
            if (!hasLogger || logger.a("onCreate", 1)) {
                manager.onCreate();
            }
            return;
        }
        if (event == d_2.a_2.ON_DESTROY) {
            if (!hasLogger || logger.a("onDestroy", 1)) {
                manager.onDestroy();
            }
            return;
        }
    }
}
