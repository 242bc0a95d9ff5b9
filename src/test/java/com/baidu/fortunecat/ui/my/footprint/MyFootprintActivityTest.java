package com.baidu.fortunecat.ui.my.footprint;

import android.content.Intent;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.detail.imagetext.ImageTextDetailActivity;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/** Footprints: an article once opened stands in the history (kept in the app's database). */
@RunWith(RobolectricTestRunner.class)
public class MyFootprintActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void listsTheOpenedArticle() {
        StandInApp.signIn(Robolectric.buildActivity(MyFootprintActivity.class).setup().get(), "13812345678"); // footprints are kept per user
        Intent article = new Intent(RuntimeEnvironment.getApplication(), ImageTextDetailActivity.class)
                .putExtra("id", "c6").putExtra("type", 1).putExtra("cardVersion", "1");
        ImageTextDetailActivity detail = Robolectric.buildActivity(ImageTextDetailActivity.class, article).setup().get();
        assertNotNull(StandInApp.waitForText(detail.getWindow().getDecorView(), "清代粉彩的特征"));

        MyFootprintActivity history = Robolectric.buildActivity(MyFootprintActivity.class).setup().get();
        assertNotNull(StandInApp.waitForText(history.getWindow().getDecorView(), "清代粉彩的特征"));
    }
}
