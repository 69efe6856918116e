package app.ui.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager of tabs: one page per TabItem in tabList, each fragment made by the item's factory. The
 * fragments the pager holds are kept so getFragmentAt can return them.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    public final String name;
    public final List<TabItem> tabList = new ArrayList<>();
    public final Map<String, TabItem> tabMap = new HashMap<>();
    public final SparseArray<Fragment> fragments = new SparseArray<>();

    public TabPagerAdapter(FragmentManager fm, String name) {
        super(fm);
        this.name = name;
    }

    @Override
    public Fragment getItem(int position) {
        TabItem item = tabList.get(position);
        return item.factory.createFragment(position, item);
    }

    @Override
    public int getCount() {
        return tabList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The fragment shown at position, or null before the pager made it.
     */
    public Fragment getFragmentAt(int position) {
        return fragments.get(position);
    }
}
