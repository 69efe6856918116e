/*
 * Forwards refresh clicks to the bar's listener as item 0, reading the listener at click time so
 * one set later still applies.
 */
package browser.client;

import android.view.View;

public class NavClickListener implements View.OnClickListener {

    public final NavBar navBar;

    public NavClickListener(NavBar navBar) {
        this.navBar = navBar;
    }

    @Override
    public void onClick(View v) {
        NavBar.NavListener listener = navBar.listener;
        if (listener != null) {
            // 0 asks for a reload
            ((NavButtonListener) listener).onNavItemClick(v, 0);
        }
    }
}
