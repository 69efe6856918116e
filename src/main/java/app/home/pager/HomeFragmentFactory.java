/*
 * Singleton FragmentFactory for the home tab; the private constructor leaves instance as its only
 * object.
 */
package app.home.pager;

import android.support.v4.app.Fragment;

import app.ui.tabs.FragmentFactory;
import app.ui.tabs.TabItem;
import app.ui.home.HomeFragment;

public final class HomeFragmentFactory implements FragmentFactory {

    public static final HomeFragmentFactory instance = new HomeFragmentFactory();

    @Override
    public final Fragment createFragment(int index, TabItem tabItem) {
        // Ignores index and tabItem and returns a new HomeFragment on every call.
        return new HomeFragment();
    }

    private HomeFragmentFactory() {
    }
}
