package com.baidu.fortunecat.ui.cardlist;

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

/** The short posts list a short post opens (gapi/sarticle/rec): the other short posts, those of its topic first. */
@RunWith(RobolectricTestRunner.class)
public class RecomShortCardListActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void listsTheOtherShortPosts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecomShortCardListActivity.class).putExtra("id", "c2");
        RecomShortCardListActivity list = Robolectric.buildActivity(RecomShortCardListActivity.class, intent).setup().get();
        // c7 shares c2's topic (文玩手串), so it comes first
        assertNotNull(StandInApp.waitForText(list.getWindow().getDecorView(), "盘了三年的核桃"));
    }
}
