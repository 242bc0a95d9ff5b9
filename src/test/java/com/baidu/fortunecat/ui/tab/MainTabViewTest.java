/*
 * Checks MainTabView against the GlobalConfigManager key "sp_key_show_mall", which is set before
 * each view is built. The first test starts MainActivity with the mall shown: the goods tab is
 * current, tapping "mine" shows MyFragment, and tapping the publisher tab shows a dialog holding
 * the SMS sign-in view. After that dialog is dismissed, "mine" is still current and selected and
 * goods is not selected. The second test builds the tab view directly twice. With the flag false,
 * the goods and authenticate tabs are GONE and home is visible; with it true, both mall tabs are
 * visible.
 */
package com.baidu.fortunecat.ui.tab;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.configs.GlobalConfigManager;
import com.baidu.fortunecat.ui.my.MyFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import kotlin.Pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tab bar: tapping a tab shows its page, the publisher tab opens over it; the mall flag shows or hides the mall tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainTabViewTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Test
    public void tappingATabShowsItsPageAndThePublisherTabLeavesItSelected() {
        // The flag is set before the activity is built, so the tab bar is created with the mall
        // tabs shown.
        GlobalConfigManager.INSTANCE.updateValueByKeyValue(new Pair<>("sp_key_show_mall", "true"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabView tabs = main.findViewById(R.id.main_tab_layout);
        assertEquals(MainTabPages.PAGE_GOODS, tabs.getCurrentPage()); // the main page's first tab

        tabs.findViewWithTag(MainTabPages.PAGE_MINE).performClick();
        // Idling the main looper lets the fragment switch complete before getCurrentFragment is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentFragment() instanceof MyFragment);

        tabs.findViewWithTag(MainTabPages.PAGE_PUBLISHER).performClick(); // signed out: the sign-in form first
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the most recently shown dialog, which here is the one the
        // publisher tap opened.
        Dialog signIn = ShadowDialog.getLatestDialog();
        assertNotNull(signIn.findViewById(R.id.sms_login_view));
        signIn.dismiss();
        // After the dismissal, the tab that was current before the publisher tap is still the
        // current page and still selected.
        assertEquals(MainTabPages.PAGE_MINE, tabs.getCurrentPage());
        assertTrue(main.getCurrentFragment() instanceof MyFragment);
        assertTrue(tabs.findViewWithTag(MainTabPages.PAGE_MINE).isSelected());
        assertFalse(tabs.findViewWithTag(MainTabPages.PAGE_GOODS).isSelected());
    }

    @Test
    public void mallTabsShowOnlyWithTheMallFlag() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalConfigManager.INSTANCE.updateValueByKeyValue(new Pair<>("sp_key_show_mall", "false"));
        // Constructed directly from the application context, with no activity, after the flag is
        // set to false.
        MainTabView withoutMall = new MainTabView(app);
        assertEquals(View.GONE, withoutMall.findViewWithTag(MainTabPages.PAGE_GOODS).getVisibility());
        assertEquals(View.GONE, withoutMall.findViewWithTag(MainTabPages.PAGE_AUTHENTICATE).getVisibility());
        assertEquals(View.VISIBLE, withoutMall.findViewWithTag(MainTabPages.PAGE_HOME).getVisibility());

        // The flag is changed between the two constructions, and the second view must reflect the
        // new value.
        GlobalConfigManager.INSTANCE.updateValueByKeyValue(new Pair<>("sp_key_show_mall", "true"));
        MainTabView withMall = new MainTabView(app);
        assertEquals(View.VISIBLE, withMall.findViewWithTag(MainTabPages.PAGE_GOODS).getVisibility());
        assertEquals(View.VISIBLE, withMall.findViewWithTag(MainTabPages.PAGE_AUTHENTICATE).getVisibility());
    }
}
