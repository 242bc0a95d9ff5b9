/*
 * Signs in through the Me tab as the server's user u1, taps the collect row, and waits until the
 * collection screen shows the name of a good that u1 collected.
 */
package com.baidu.fortunecat.ui.my.collect;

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

/** One's collection, from the Me tab's collect row (gapi/user/collect): the goods u1 collected (s3). */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void listsTheCollectedGoods() throws Exception {
        MainActivity main = MeTab.open();
        // Binds the session to u1 on this test's server, so the collect request is answered with
        // u1's goods.
        StandInApp.signInAs(main, "13812345678", server, "u1");
        CollectActivity screen = MeTab.tap(main, R.id.collect, CollectActivity.class);
        // waitForText polls while the list fills from the network reply; if the text never
        // appears, the null it returns fails the assertion.
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "翡翠平安扣 冰种"));
    }
}
