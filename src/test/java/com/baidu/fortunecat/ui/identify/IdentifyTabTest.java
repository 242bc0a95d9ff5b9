package com.baidu.fortunecat.ui.identify;

import android.app.Activity;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.configs.GlobalConfigManager;
import com.baidu.fortunecat.model.IdentifierEntity;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.identify.identifierList.views.IdentifierListItemView;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Pair;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The appraisal tab of the main screen: its appraisers (gapi/home/appraisal) and the latest appraisals (gapi/appraisal/list). */
@RunWith(RobolectricTestRunner.class)
public class IdentifyTabTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void showsTheAppraisers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabView tabs = main.findViewById(R.id.main_tab_layout);
        tabs.findViewWithTag(MainTabPages.PAGE_AUTHENTICATE).performClick();
        assertNotNull("an appraiser", StandInApp.waitForText(main.getWindow().getDecorView(), "瓷器李师傅"));
        assertNotNull("an appraisal", StandInApp.waitForText(main.getWindow().getDecorView(), "帮看看这块玉"));
    }

    /** In the appraiser list, an appraiser live in a plain live (type 1) is offered no live appraisal. */
    @Test
    public void aPlainLiveIsOfferedNoLiveAppraisal() {
        GlobalConfigManager.INSTANCE.updateValueByKeyValue(new Pair<>("sp_key_show_live", "true")); // the cloud's live switch
        try {
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            IdentifierEntity appraiser = new IdentifierEntity();
            appraiser.setName("瓷器李师傅");
            appraiser.setLiveScheme("fortunecat://liveroom?p=%7B%22roomId%22%3A%229501%22%7D");
            appraiser.setLiveType(1);
            IdentifierListItemView row = new IdentifierListItemView(screen);
            row.setData(appraiser);
            assertNull(StandInApp.findExactText(row, "申请鉴宝"));
        } finally {
            GlobalConfigManager.INSTANCE.updateValueByKeyValue(new Pair<>("sp_key_show_live", "false"));
        }
    }
}
