package com.baidu.fortunecat.ui.identify.profile;

import android.content.Intent;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/** An appraiser's home page (gapi/user/info): the appraiser's title, and the tab of judged appraisals (tab type 4, gapi/user/masterappraisallist). */
@RunWith(RobolectricTestRunner.class)
public class IdentifierHistoryTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void listsWhatTheAppraiserJudged() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifierCenterActivity.class).putExtra("id", "u2");
        IdentifierCenterActivity screen = Robolectric.buildActivity(IdentifierCenterActivity.class, intent).setup().get();
        assertNotNull("the appraiser's title (gapi/user/info)", StandInApp.waitForText(screen.getWindow().getDecorView(), "和田玉鉴定师"));
        assertNotNull("the tab", StandInApp.waitForText(screen.getWindow().getDecorView(), "鉴定记录"));
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "帮看看这块玉"));
    }
}
