package com.baidu.fortunecat.ui.message;

import android.content.Intent;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.push.PushDispatchActivity;
import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.ui.detail.imagetext.ImageTextDetailActivity;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tapped push notification (PushDispatchActivity, page_type 1): the main screen, then the article the push names. */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void opensThePushedArticle() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushDispatchActivity.class)
                .putExtra(PushDispatchActivity.KEY_CROSS_PROGRESS_DATA, "{\"page_type\":1,\"gem_type\":1,\"gem_id\":\"c1\"}")
                .putExtra(PushDispatchActivity.KEY_CROSS_PROGRESS_TITLE, "新手如何分辨和田玉籽料");
        PushDispatchActivity dispatch = Robolectric.buildActivity(PushDispatchActivity.class, push).setup().get();
        assertTrue(dispatch.isFinishing());
        List<Intent> started = new ArrayList<>(); // the latest start comes first
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(i);
        }
        Intent article = started.get(0);
        assertEquals(ImageTextDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), started.get(started.size() - 1).getComponent().getClassName());
        assertEquals("c1", article.getStringExtra("id"));
    }
}
