/*
 * A tab's title and fragment factory; the label argument is ignored.
 */
package app.ui.tabs;

public class TabItem {

    public String title;
    public FragmentFactory factory;

    public TabItem(String title, CharSequence label) {
        this.title = title;
    }
}
