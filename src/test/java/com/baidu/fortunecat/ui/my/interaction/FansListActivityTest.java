/*
 * Signs in as u1, opens the fans list from the Me tab, and checks that u1's followers appear while
 * a user whom u1 only follows does not.
 */
package com.baidu.fortunecat.ui.my.interaction;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.MeTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** One's fans, from the Me tab's fans count (gapi/user/fans): the people who follow u1, not those u1 follows. */
@RunWith(RobolectricTestRunner.class)
public class FansListActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void listsTheFollowers() throws Exception {
        MainActivity main = MeTab.open();
        StandInApp.signInAs(main, "13812345678", server, "u1");
        FansListActivity screen = MeTab.tap(main, R.id.fans_ll, FansListActivity.class);
        // Only this first check waits; the later ones use findText at once and rely on the list
        // having loaded by the time the first name shows. That is also what gives the absence
        // check below its meaning.
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "文玩阿珍"));
        assertNotNull(StandInApp.findText(screen.getWindow().getDecorView(), "钱币收藏家"));
        assertNull("u1 follows 玉石老王, who is no fan", StandInApp.findText(screen.getWindow().getDecorView(), "玉石老王"));
    }
}
