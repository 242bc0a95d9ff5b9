/*
 * Signs in, opens an article from the home feed by its title, builds the detail screen and waits
 * for its title, then opens the footprint screen from the Me tab and expects the same title there.
 * The order matters: the history is read only after the detail screen has shown the article, so
 * the visit has happened first.
 */
package com.baidu.fortunecat.ui.my.footprint;

import android.content.Intent;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.detail.imagetext.ImageTextDetailActivity;
import com.baidu.fortunecat.ui.detail.immersive.video.NextVideoTest;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.MeTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Footprints: an article opened from home's feed stands in the history that the Me tab's footprint row opens (kept in the app's database). */
@RunWith(RobolectricTestRunner.class)
public class MyFootprintActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void listsTheOpenedArticle() {
        StandInApp.signIn(Robolectric.buildActivity(MainActivity.class).setup().get(), "13812345678"); // footprints are kept per user
        // The helper from another test returns the intent the home card started; the assertion
        // checks that it targets the image-text detail screen before that screen is built from it.
        Intent article = NextVideoTest.tapHomeCard("新手如何分辨和田玉籽料");
        assertEquals(ImageTextDetailActivity.class.getName(), article.getComponent().getClassName());
        ImageTextDetailActivity detail = Robolectric.buildActivity(ImageTextDetailActivity.class, article).setup().get();
        assertNotNull(StandInApp.waitForText(detail.getWindow().getDecorView(), "新手如何分辨和田玉籽料"));
        MyFootprintActivity history = MeTab.tap(MeTab.open(), R.id.my_footprint, MyFootprintActivity.class);
        assertNotNull(StandInApp.waitForText(history.getWindow().getDecorView(), "新手如何分辨和田玉籽料"));
    }
}
