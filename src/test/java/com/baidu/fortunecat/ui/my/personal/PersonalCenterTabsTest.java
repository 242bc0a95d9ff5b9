package com.baidu.fortunecat.ui.my.personal;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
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

import androidx.viewpager.widget.ViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre's tabs: a user link (type 19) opens the user's page, whose live tab lists her lives; the Me tab's "my likes" opens one's own page on its likes tab. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTabsTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aUserLinkOpensHerPageAndItsLiveTabListsHerLives() {
        Application app = RuntimeEnvironment.getApplication();
        Uri link = Uri.parse("fortunecat://invoke?p=" + Uri.encode("{\"type\":19,\"id\":\"1005\"}"));
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        Intent page = null;
        for (int i = 0; i < 100 && page == null; i++) {
            StandInApp.settle();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && PersonalCenterActivity.class.getName().equals(next.getComponent().getClassName())) {
                    page = next;
                }
            }
        }
        assertNotNull("the link opens the user's page", page);
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class, page).setup().get();
        assertNotNull(StandInApp.waitForText(center.getWindow().getDecorView(), "翡翠小铺"));
        View tabs = center.findViewById(R.id.magic_indicator);
        StandInApp.waitFor(() -> StandInApp.findExactText(tabs, "直播") != null);
        StandInApp.findExactText(tabs, "直播").performClick();
        assertNotNull("her live is listed", StandInApp.waitForText(center.getWindow().getDecorView(), "源头翡翠直播"));
    }

    @Test
    public void myLikesOpensMyPageOnItsLikesTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInApp.signIn(main, "13812345678");
        MainTabView bar = main.findViewById(R.id.main_tab_layout);
        bar.findViewWithTag(MainTabPages.PAGE_MINE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600); // past the app's double-tap guard (isFastClick reads the wall clock)
        main.findViewById(R.id.my_favourite).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), page.getComponent().getClassName());
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class, page).setup().get();
        View tabs = center.findViewById(R.id.magic_indicator);
        StandInApp.waitFor(() -> StandInApp.findExactText(tabs, "喜欢") != null);
        ViewPager pager = center.findViewById(R.id.view_pager);
        assertEquals("the likes tab", 1, pager.getCurrentItem());
    }
}
