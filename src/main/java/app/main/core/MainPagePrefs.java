/*
 * Exposes one PreferenceStore named main_page_sp on the application context through a static
 * holder singleton; the constructor ignores its argument.
 */
package app.main.core;

import app.context.ContextProvider;
import app.prefs.PreferenceStore;

public class MainPagePrefs {

    public final PreferenceStore prefs;

    public MainPagePrefs(PageLauncher pageLauncher) {
        prefs = new PreferenceStore(ContextProvider.getApplicationContext(), "main_page_sp");
    }

    public static class Holder {
        public static final MainPagePrefs instance = new MainPagePrefs(null);
    }
}
