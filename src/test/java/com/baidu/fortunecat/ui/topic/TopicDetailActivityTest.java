package com.baidu.fortunecat.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topic detail: the topic comes from gapi/topic/detail; following it (gapi/topic/follow) is kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void followingATopicIsKeptByTheServer() {
        StandInApp.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13812345678");
        TopicDetailActivity first = open("t2");
        TextView name = first.findViewById(R.id.topic_name);
        TextView follow = first.findViewById(R.id.add_follow);
        waitFor(() -> "和田玉入门".contentEquals(name.getText()));
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        waitFor(() -> "已关注".contentEquals(follow.getText()));

        TextView again = open("t2").findViewById(R.id.add_follow);
        waitFor(() -> "已关注".contentEquals(again.getText()));
    }

    private static TopicDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
    }

    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50); // the stand-in server answers in real time
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
