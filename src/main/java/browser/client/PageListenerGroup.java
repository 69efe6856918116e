/*
 * Fans page events out to every registered listener. Each dispatch method returns at once when the
 * list is empty and otherwise calls the same dispatch method on each entry, in list order. The
 * loops cast the list to PageListenerGroup entries, so every registered listener must be a
 * PageListenerGroup, and nested groups pass events further down. The copy-on-write list lets
 * listeners be added or removed during a dispatch, because each loop walks a snapshot.
 */
package browser.client;

import android.graphics.Bitmap;
import android.webkit.WebView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Group of {@link PageListener}
 */
public class PageListenerGroup implements PageListener {

    // registered entries are treated as groups when dispatching
    public CopyOnWriteArrayList<PageListener> listeners = new CopyOnWriteArrayList<>();

    public void dispatchPageStarted(WebView view, String url, Bitmap bitmap) {
        if (listeners.isEmpty()) {
            return;
        }
        
        // e.g. a group holding groups A and B calls A and then B; an entry of any other
        // PageListener type throws ClassCastException here.
        for (PageListenerGroup listener : (CopyOnWriteArrayList<PageListenerGroup>) (CopyOnWriteArrayList) listeners) {
            listener.dispatchPageStarted(view, url, bitmap);
        }
    }

    public void dispatchTitleReceived(WebView view, String title) {
        if (listeners.isEmpty()) {
            return;
        }
        
        for (PageListenerGroup listener : (CopyOnWriteArrayList<PageListenerGroup>) (CopyOnWriteArrayList) listeners) {
            listener.dispatchTitleReceived(view, title);
        }
    }

    public void dispatchPageFinished(WebView view, String url) {
        if (listeners.isEmpty()) {
            return;
        }
        
        for (PageListenerGroup listener : (CopyOnWriteArrayList<PageListenerGroup>) (CopyOnWriteArrayList) listeners) {
            listener.dispatchPageFinished(view, url);
        }
    }

    public void dispatchProgressChanged(WebView view, int newProgress) {
        if (listeners.isEmpty()) {
            return;
        }

        for (PageListenerGroup listener : (CopyOnWriteArrayList<PageListenerGroup>) (CopyOnWriteArrayList) listeners) {
            listener.dispatchProgressChanged(view, newProgress);
        }
    }
}
