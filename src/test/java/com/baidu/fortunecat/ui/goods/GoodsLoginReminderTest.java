/*
 * Checks the mall tab's login reminder for two states of the same install. The helper first
 * rewrites the package's first-install time to now and only then builds MainActivity and opens the
 * goods tab. The rewrite has to come first because the page checks that time while it loads. The
 * signed-out test uses the default state. The signed-in test signs in on a plain activity before
 * the main page exists.
 */
package com.baidu.fortunecat.ui.goods;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The mall tab on the day of install asks a signed-out user to sign in; a signed-in user is not asked. */
@RunWith(RobolectricTestRunner.class)
public class GoodsLoginReminderTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aSignedOutUserIsReminded() {
        // No sign-in happens here, so the page loads for a signed-out user and the reminder row
        // must be visible.
        assertEquals(View.VISIBLE, mall().findViewById(R.id.rl_login_remind).getVisibility());
    }

    @Test
    public void aSignedInUserIsNot() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        // The sign-in happens before mall() builds the main page, so the page reads signed-in
        // state while it sets up.
        StandInApp.signIn(first, "13812345687");
        assertEquals(View.GONE, mall().findViewById(R.id.rl_login_remind).getVisibility());
    }

    /** As on a phone the day the app is installed (Robolectric's package reports install time 0). */
    private static void installedToday() {
        try {
            // The package info is read, its firstInstallTime is changed, and installPackage stores
            // it again so the app's later lookups see the new time.
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            PackageInfo info = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
            info.firstInstallTime = System.currentTimeMillis();
            shadowOf(pm).installPackage(info);
        } catch (PackageManager.NameNotFoundException e) {
            // getPackageInfo declares a checked exception that a test helper cannot pass on. A
            // missing entry for the test's own package is turned into a test failure.
            throw new AssertionError(e);
        }
    }

    private static MainActivity mall() {
        // This must run before the activity is built, because the page reads the install time
        // during setup.
        installedToday();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_GOODS).performClick();
        assertNotNull(StandInApp.waitForText(main.getWindow().getDecorView(), "老王玉坊精选"));
        return main;
    }
}
