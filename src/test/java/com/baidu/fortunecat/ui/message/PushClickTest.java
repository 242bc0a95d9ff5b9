package com.baidu.fortunecat.ui.message;

import android.content.Intent;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.push.PushDispatchActivity;
import com.baidu.fortunecat.ui.detail.imagetext.ImageTextDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tapped push notification (PushDispatchActivity, page_type 1) opens the article the push names. */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void opensThePushedArticle() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushDispatchActivity.class)
                .putExtra(PushDispatchActivity.KEY_CROSS_PROGRESS_DATA, "{\"page_type\":1,\"gem_type\":1,\"gem_id\":\"c1\"}")
                .putExtra(PushDispatchActivity.KEY_CROSS_PROGRESS_TITLE, "新手如何分辨和田玉籽料");
        PushDispatchActivity dispatch = Robolectric.buildActivity(PushDispatchActivity.class, push).setup().get();
        assertTrue(dispatch.isFinishing());
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the latest start
        assertEquals(ImageTextDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("c1", article.getStringExtra("id"));
    }
}
