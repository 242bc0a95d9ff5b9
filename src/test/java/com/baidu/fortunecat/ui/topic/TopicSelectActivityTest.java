package com.baidu.fortunecat.ui.topic;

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

/** The topic picker of the post editor: the hot topics (gapi/topic/sughotlist). */
@RunWith(RobolectricTestRunner.class)
public class TopicSelectActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void listsTheHotTopics() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicSelectActivity.class);
        TopicSelectActivity screen = Robolectric.buildActivity(TopicSelectActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "今日开箱"));
    }
}
