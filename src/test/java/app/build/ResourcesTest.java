package app.build;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource APK that aapt makes is what Robolectric loads, and every extra R package shares its ids. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appResourcesLoadUnderEveryRPackage() {
        assertEquals("com.max.game.online", RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(com.max.game.online.R.string.app_name, com.xl.basic.xlui.R.string.app_name);
        assertEquals("ManiGames", RuntimeEnvironment.getApplication().getString(com.cyvolio.login.R.string.app_name));
    }
}
