package com.baidu.fortunecat.ui.topic;

import android.content.Intent;

import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/** The topic picker of the post editor: the hot topics (gapi/topic/sughotlist). */
@RunWith(RobolectricTestRunner.class)
public class TopicSelectActivityTest {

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
    public void listsTheHotTopics() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicSelectActivity.class);
        TopicSelectActivity screen = Robolectric.buildActivity(TopicSelectActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "今日开箱"));
    }
}
