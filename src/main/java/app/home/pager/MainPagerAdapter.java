package app.home.pager;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import app.ui.tabs.TabItem;
import app.ui.tabs.TabPagerAdapter;

/**
 * Adapter holding a single "home_feature" tab whose fragments come from the shared
 * HomeFragmentFactory.
 */
public class MainPagerAdapter extends TabPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm, "MainPagerAdapter");

        final TabItem item1 = new TabItem("home_feature", "");
        item1.factory = HomeFragmentFactory.instance;

        // Register the tab once per non-empty tag.
        String tag = item1.title;
        // A duplicate tag keeps the item registered first.
        if (!TextUtils.isEmpty(tag) && !tabMap.containsKey(tag)) {
            tabList.add(item1);
            tabMap.put(tag, item1);
        }
    }
}
