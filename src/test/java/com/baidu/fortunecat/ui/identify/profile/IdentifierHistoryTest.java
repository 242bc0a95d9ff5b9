package com.baidu.fortunecat.ui.identify.profile;

import android.content.Intent;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * An appraiser of the appraisal tab's row (gapi/home/appraisal) opens the appraiser's home page (gapi/user/info): the
 * appraiser's title, and the tab of judged appraisals (tab type 4, gapi/user/masterappraisallist).
 */
@RunWith(RobolectricTestRunner.class)
public class IdentifierHistoryTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void listsWhatTheAppraiserJudged() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_AUTHENTICATE).performClick();
        View[] appraiser = new View[1];
        StandInApp.waitFor(() -> (appraiser[0] = StandInApp.findText(main.findViewById(R.id.identify_identifier_list), "玉石老王")) != null);
        View item = appraiser[0];
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent(); // the appraiser's item takes the tap
        }
        shadowOf(main.getApplication()).clearNextStartedActivities(); // what the main page opened by itself
        item.performClick();

        Intent page = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(IdentifierCenterActivity.class.getName(), page.getComponent().getClassName());
        IdentifierCenterActivity screen = Robolectric.buildActivity(IdentifierCenterActivity.class, page).setup().get();
        assertNotNull("the appraiser's title (gapi/user/info)", StandInApp.waitForText(screen.getWindow().getDecorView(), "和田玉鉴定师"));
        assertNotNull("the tab", StandInApp.waitForText(screen.getWindow().getDecorView(), "鉴定记录"));
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "帮看看这块玉"));
    }
}
