package com.baidu.fortunecat.ui.goods.live;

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

/** A mall live section's page (gapi/business/livelist): the lives of the section. */
@RunWith(RobolectricTestRunner.class)
public class LiveSpecialActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void listsTheSectionsLives() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveSpecialActivity.class)
                .putExtra("title", "好物直播").putExtra("id", "ls1");
        LiveSpecialActivity screen = Robolectric.buildActivity(LiveSpecialActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "源头翡翠直播"));
    }
}
