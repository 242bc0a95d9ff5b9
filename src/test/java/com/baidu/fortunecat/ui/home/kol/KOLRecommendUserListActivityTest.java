package com.baidu.fortunecat.ui.home.kol;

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

/** Recommended authors (gapi/hudong/kolpub): the authors to follow with their latest posts. */
@RunWith(RobolectricTestRunner.class)
public class KOLRecommendUserListActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void listsTheRecommendedAuthors() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KOLRecommendUserListActivity.class);
        KOLRecommendUserListActivity screen = Robolectric.buildActivity(KOLRecommendUserListActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "文玩阿珍"));
    }
}
