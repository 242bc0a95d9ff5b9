/*
 * Checks the main screen's appraisal tab and the rows of the appraiser list. The first test only
 * waits for server data to appear on the tab. The other two turn the "sp_key_show_live" switch on,
 * check whether a row offers the "申请鉴宝" label depending on the appraiser's live type, and turn the
 * switch off again in a finally block whatever the outcome.
 */
package com.baidu.fortunecat.ui.identify;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.configs.GlobalConfigManager;
import com.baidu.fortunecat.model.IdentifierEntity;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.identify.identifierList.IdentifierListActivity;
import com.baidu.fortunecat.ui.identify.identifierList.views.IdentifierListItemView;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;
import com.baidu.searchbox.live.list.LiveListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The appraisal tab of the main screen: its appraisers (gapi/home/appraisal) and the latest appraisals (gapi/appraisal/list). */
@RunWith(RobolectricTestRunner.class)
public class IdentifyTabTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void showsTheAppraisers() {
        // No sign-in here; the tab is expected to show both lists while signed out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabView tabs = main.findViewById(R.id.main_tab_layout);
        tabs.findViewWithTag(MainTabPages.PAGE_AUTHENTICATE).performClick();
        // Each text gets its own wait of up to 10 s, so the two lists may arrive in either order.
        assertNotNull("an appraiser", StandInApp.waitForText(main.getWindow().getDecorView(), "瓷器李师傅"));
        assertNotNull("an appraisal", StandInApp.waitForText(main.getWindow().getDecorView(), "帮看看这块玉"));
    }

    /** In the appraiser list, an appraiser live in a plain live (type 1) is offered no live appraisal. */
    @Test
    public void aPlainLiveIsOfferedNoLiveAppraisal() {
        // Turned on before the row is filled, so setData sees the switch on.
        GlobalConfigManager.INSTANCE.updateValueByKeyValue(new Pair<>("sp_key_show_live", "true")); // the cloud's live switch
        try {
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            IdentifierEntity appraiser = new IdentifierEntity();
            appraiser.setName("瓷器李师傅");
            appraiser.setLiveScheme("fortunecat://liveroom?p=%7B%22roomId%22%3A%229501%22%7D");
            // The row has a live scheme but live type 1; the assertion below expects no apply
            // label, so a scheme alone does not earn it.
            appraiser.setLiveType(1);
            // The row is built directly on a plain activity, with no list screen and no server
            // data involved.
            IdentifierListItemView row = new IdentifierListItemView(screen);
            row.setData(appraiser);
            // findExactText returns null when no TextView under the row reads exactly that label.
            assertNull(StandInApp.findExactText(row, "申请鉴宝"));
        } finally {
            // Resets the switch even when an assertion above fails.
            GlobalConfigManager.INSTANCE.updateValueByKeyValue(new Pair<>("sp_key_show_live", "false"));
        }
    }

    /**
     * In the appraiser list (gapi/appraiser/list, as the tab's row of appraisers opens it on a pull), an appraiser live in
     * an appraisal live (u2, type 2) is offered the live appraisal, and the row opens the room.
     */
    @Test
    public void anAppraisalLiveIsOfferedInTheAppraiserList() {
        GlobalConfigManager.INSTANCE.updateValueByKeyValue(new Pair<>("sp_key_show_live", "true")); // the cloud's live switch
        try {
            // The "from" extra is set to "appraisal", as the tab's row of appraisers passes it
            // when it opens the list.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifierListActivity.class).putExtra("from", "appraisal");
            IdentifierListActivity list = Robolectric.buildActivity(IdentifierListActivity.class, intent).setup().get();
            // Waits for the appraiser's name, then climbs from the name's view to the enclosing
            // row view.
            View row = StandInApp.waitForText(list.getWindow().getDecorView(), "玉石老王");
            while (!(row instanceof IdentifierListItemView)) {
                row = (View) row.getParent();
            }
            // The label is searched for under this row only, not across the whole list.
            assertNotNull(StandInApp.findExactText(row, "申请鉴宝"));
            // Clears earlier starts, so the next recorded start is the one caused by the row's
            // tap.
            shadowOf(list.getApplication()).clearNextStartedActivities();
            row.performClick();
            Intent room = shadowOf(list.getApplication()).getNextStartedActivity();
            assertEquals(LiveListActivity.class.getName(), room.getComponent().getClassName());
            // The room id must match the one the server data gives this appraiser's live.
            assertEquals("9502", room.getStringExtra("roomId"));
        } finally {
            // Resets the switch even when an assertion above fails.
            GlobalConfigManager.INSTANCE.updateValueByKeyValue(new Pair<>("sp_key_show_live", "false"));
        }
    }
}
