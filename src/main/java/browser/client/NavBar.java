/*
 * Holds the browser navigation bar's views. It looks up the search text and the refresh button and
 * routes refresh clicks through NavClickListener to whatever NavListener is assigned later; show,
 * hide and update do nothing.
 */
package browser.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.max.game.online.R;

public class NavBar {

    public View view;
    public NavListener listener;

    public TextView searchText;

    public PageInfo pageInfo;
    public ImageView refreshButton;

    public interface NavListener {
    }

    public NavBar(final View view) {
        this.view = view;

        searchText = view.findViewById(R.id.search_edit_text);
        refreshButton = this.view.findViewById(R.id.nav_browser_refresh);
        // Clicks do nothing until listener is set, since NavClickListener checks it for null.
        refreshButton.setOnClickListener(new NavClickListener(this));
    }

    public void show() {
    }

    public void hide() {
    }

    public void update(boolean canGoForward, boolean canGoBack) {
    }

}
