/*
 * Turns the support Fragment's resume, pause, hidden and user-visible-hint signals into paired
 * onVisibleLazy and onInvisibleLazy callbacks for subclasses. visibleDispatched makes the pair a
 * toggle, so repeated visible signals give one callback until an invisible signal arrives. resumed
 * gates the visible side, so a page marked visible before onResume waits until it resumes. The
 * first callback of each kind receives true and later ones receive false.
 */
package app.home.pager;

import android.os.SystemClock;
import android.support.v4.app.Fragment;


public abstract class LazyLoadFragment extends Fragment {
    public static final String TAG = "b";
    public boolean resumed = false;
    public boolean visibleDispatched = false;
    public boolean firstVisiblePending = true;
    public boolean firstInvisiblePending = true;

    public void onVisibleLazy(boolean firstTime) {
        SystemClock.elapsedRealtime();
    }

    public void onInvisibleLazy(boolean firstTime) {
    }

    /**
     * Called by the host when its bottom bar selects this page.
     */
    public void onSwitchIn() {
    }

    /**
     * Called by the host when its bottom bar moves away from this page.
     */
    public void onSwitchOut() {
    }

    public final void dispatchUserVisible() {
        // A visible signal before onResume does nothing here; onResume dispatches again if the
        // hint is still set.
        if (!visibleDispatched && resumed) {
            visibleDispatched = true;
            if (firstVisiblePending) {
                firstVisiblePending = false;
                onVisibleLazy(true);
            } else {
                onVisibleLazy(false);
            }
        }
    }

    public final void dispatchUserInvisible() {
        if (visibleDispatched) {
            visibleDispatched = false;
            if (firstInvisiblePending) {
                firstInvisiblePending = false;
                onInvisibleLazy(true);
            } else {
                onInvisibleLazy(false);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            dispatchUserInvisible();
        } else {
            dispatchUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Dispatching invisible on pause lets the next resume report visible again: visible,
        // pause, resume gives onVisibleLazy(true), onInvisibleLazy(true), onVisibleLazy(false).
        if (getUserVisibleHint()) {
            dispatchUserInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (getUserVisibleHint()) {
            dispatchUserVisible();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            dispatchUserVisible();
        } else {
            dispatchUserInvisible();
        }
    }
}
