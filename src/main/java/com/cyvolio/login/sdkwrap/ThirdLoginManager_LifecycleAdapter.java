/*
 * Routes lifecycle events to ThirdLoginManager's annotated methods through the Lifecycle library's
 * adapter interface. Only ON_CREATE and ON_DESTROY reach the manager, and calls flagged onAny
 * return at once because no method listens to every event. When a MethodCallsLogger is supplied,
 * approveCall guards each call, which lets the logger refuse a repeat call of the same method.
 */
package com.cyvolio.login.sdkwrap;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class ThirdLoginManager_LifecycleAdapter implements GeneratedAdapter {
    public final ThirdLoginManager manager;

    public ThirdLoginManager_LifecycleAdapter(ThirdLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                manager.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                manager.onDestroy();
            }
            return;
        }
    }
}
