/*
 * Creates the fragment for a tab from its position and TabItem.
 */
package app.ui.tabs;

import android.support.v4.app.Fragment;

public interface FragmentFactory {
    Fragment createFragment(int position, TabItem tabItem);
}
