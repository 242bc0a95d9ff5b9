package com.baidu.fortunecat.ui.topic;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.publisher.post.CreatePostActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The post editor's topic button opens the topic picker: a hot topic (gapi/topic/sughotlist) picked there is the post's topic. */
@RunWith(RobolectricTestRunner.class)
public class TopicSelectActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aPickedHotTopicIsThePostsTopic() {
        ArrayList<String> pictures = new ArrayList<>(); // what the album hands on: the picked pictures
        pictures.add("/sdcard/DCIM/a.jpg");
        Intent post = new Intent(RuntimeEnvironment.getApplication(), CreatePostActivity.class).putStringArrayListExtra("pic_list_to_be_post", pictures);
        ActivityController<CreatePostActivity> editor = Robolectric.buildActivity(CreatePostActivity.class, post).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        editor.get().findViewById(R.id.ll_topic_select).performClick();

        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicSelectActivity.class.getName(), picker.getComponent().getClassName());
        TopicSelectActivity screen = Robolectric.buildActivity(TopicSelectActivity.class, picker).setup().get();
        View topic = StandInApp.waitForText(screen.getWindow().getDecorView(), "今日开箱");
        assertNotNull(topic);
        while (!topic.hasOnClickListeners()) {
            topic = (View) topic.getParent(); // the topic's row takes the tap
        }
        topic.performClick();
        assertTrue(screen.isFinishing());

        editor.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("今日开箱", ((TextView) editor.get().findViewById(R.id.tv_topic)).getText().toString());
    }
}
