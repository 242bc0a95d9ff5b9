package com.baidu.fortunecat.ui.my.collect;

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

/** A user's collection (gapi/user/collect): the goods u1 collected (s3). */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void listsTheCollectedGoods() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class).putExtra("user_id", "u1");
        CollectActivity screen = Robolectric.buildActivity(CollectActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "翡翠平安扣 冰种"));
    }
}
