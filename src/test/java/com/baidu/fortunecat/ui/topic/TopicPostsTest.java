package com.baidu.fortunecat.ui.topic;

import android.content.Intent;
import android.view.View;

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
import static org.junit.Assert.assertNull;

/** A topic's page lists the posts of that topic (gapi/topic/hotestlist) and no others. */
@RunWith(RobolectricTestRunner.class)
public class TopicPostsTest {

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
    public void listsTheTopicsPosts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("id", "t3");
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        View root = topic.getWindow().getDecorView();
        assertNotNull("a post of 瓷器那些事", StandInApp.waitForText(root, "一分钟看懂青花瓷款识"));
        assertNull("a post of another topic", StandInApp.findText(root, "新手如何分辨和田玉籽料"));
    }
}
