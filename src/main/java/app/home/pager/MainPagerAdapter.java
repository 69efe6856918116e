/*
 * Pager adapter whose constructor registers one home tab, built by HomeFragmentFactory, in the
 * inherited tabList and tabMap.
 */
package app.home.pager;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import app.ui.tabs.TabItem;
import app.ui.tabs.TabPagerAdapter;

public class MainPagerAdapter extends TabPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm, "MainPagerAdapter");

        final TabItem homeItem = new TabItem("home_feature", "");
        homeItem.factory = HomeFragmentFactory.instance;

        // Register the tab once per non-empty tag.
        String tag = homeItem.title;
        // Checking tabMap first keeps the list free of duplicate titles and keeps both collections
        // in step.
        if (!TextUtils.isEmpty(tag) && !tabMap.containsKey(tag)) {
            tabList.add(homeItem);
            tabMap.put(tag, homeItem);
        }
    }
}
