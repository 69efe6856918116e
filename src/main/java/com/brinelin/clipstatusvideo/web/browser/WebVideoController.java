/*
 * Shows a web page's fullscreen video inside a host container. showFullscreenView adds the page's
 * view and keeps its callback, hideVideoContainer empties and hides the container and notifies
 * that callback, and the ON_DESTROY handler notifies it if it is still pending.
 */
package com.brinelin.clipstatusvideo.web.browser;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

public class WebVideoController implements LifecycleObserver {

    /**
     * Set through setContainer; while it is null, show and hide skip all view work but still track
     * the callback.
     */
    public ViewGroup container;
    public WebChromeClient.CustomViewCallback viewCallback;

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * The callback is cleared after it is notified, so a second hide does not repeat it; anything
     * it throws is only printed.
     */
    public void hideVideoContainer(Activity activity) {
        if(container!=null){
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        if (viewCallback != null) {
            try {
                viewCallback.onCustomViewHidden();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            viewCallback = null;
        }
    }

    public void showVideoContainer(Activity activity) {
        if(container!=null){
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the latest callback is kept, and the container must be empty before this call because
     * any older view is not removed.
     */
    public void showFullscreenView(View view, WebChromeClient.CustomViewCallback callback) {
        viewCallback = callback;
        if (container != null) {
            container.addView(view);
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This runs only while the controller is registered with a lifecycle, and it notifies the page
     * that fullscreen has ended.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (viewCallback != null) {
            try {
                viewCallback.onCustomViewHidden();
            } catch (Throwable e) {
            } finally {
                viewCallback = null;
            }
        }
    }

}
