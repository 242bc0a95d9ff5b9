package com.baidu.fortunecat.ui.topic;

import android.app.Activity;
import android.content.Intent;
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

import static org.junit.Assert.assertEquals;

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
        StandInApp.waitFor(() -> "和田玉入门".contentEquals(name.getText()));
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        StandInApp.waitFor(() -> "已关注".contentEquals(follow.getText()));

        TextView again = open("t2").findViewById(R.id.add_follow);
        StandInApp.waitFor(() -> "已关注".contentEquals(again.getText()));
    }

    private static TopicDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
    }
}
