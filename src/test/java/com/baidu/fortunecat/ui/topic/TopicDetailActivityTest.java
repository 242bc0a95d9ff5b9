/*
 * Exercises the topic page against the test server in three ways: following topic t2, joining it
 * to reach the post editor, and reaching it from an article's topic tag on home. Pages are built
 * with Robolectric and waited on through StandInApp's polling helpers. Started activities are read
 * from the application shadow. Each test clears that shadow before the tap it checks, so the next
 * started intent belongs to that tap. open builds a fresh page for a topic id, which lets a second
 * page show what the server kept.
 */
package com.baidu.fortunecat.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.detail.imagetext.ImageTextDetailActivity;
import com.baidu.fortunecat.ui.detail.immersive.video.NextVideoTest;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.publisher.common.AlbumActivity;
import com.baidu.fortunecat.ui.publisher.post.CreatePostActivity;
import com.baidu.fortunecat.ui.topic.fragment.TopicLatestListFragment;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Topic detail: the topic comes from gapi/topic/detail, its posts from gapi/topic/hotestlist and latestlist; following it (gapi/topic/follow) is kept by the server; "join"
 * opens the publisher, whose post editor has the topic set.
 */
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
        // The follow label is read only after the name has bound, when it should still show the
        // not-followed text.
        StandInApp.waitFor(() -> "和田玉入门".contentEquals(name.getText()));
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        // The label changes to the followed text after the follow request.
        StandInApp.waitFor(() -> "已关注".contentEquals(follow.getText()));

        // A new page fetches t2 again, so the followed label here comes from the server's state.
        TextView again = open("t2").findViewById(R.id.add_follow);
        StandInApp.waitFor(() -> "已关注".contentEquals(again.getText()));
    }

    @Test
    public void joiningOpensThePublisherWithTheTopic() {
        StandInApp.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13812345678");
        TopicDetailActivity topic = open("t2");
        StandInApp.waitFor(() -> "和田玉入门".contentEquals(((TextView) topic.findViewById(R.id.topic_name)).getText()));
        // Clearing first makes the intent found below the one that the join tap started.
        shadowOf(topic.getApplication()).clearNextStartedActivities();
        topic.findViewById(R.id.tv_topic_join).performClick();
        // A one-element array lets the lambda hand back the intent it found, because a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        StandInApp.waitFor(() -> (next[0] = shadowOf(topic.getApplication()).getNextStartedActivity()) != null); // after the drafts (none)
        assertEquals(AlbumActivity.class.getName(), next[0].getComponent().getClassName());

        ArrayList<String> pictures = new ArrayList<>(); // what the album hands on: the picked pictures
        pictures.add("/sdcard/DCIM/a.jpg");
        // The album is not driven. The editor is built straight from the intent the album would
        // send, and the topic label it shows must be the one the join carried.
        Intent post = new Intent(topic, CreatePostActivity.class).putStringArrayListExtra("pic_list_to_be_post", pictures);
        Activity editor = Robolectric.buildActivity(CreatePostActivity.class, post).setup().get();
        // Runs the editor's posted main-thread work before its topic label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("和田玉入门", ((TextView) editor.findViewById(R.id.tv_topic)).getText().toString());
    }

    /**
     * From home: the article's topic tag (c1, 和田玉入门) opens the topic, whose hot tab lists its posts; its latest tab
     * (gapi/topic/latestlist) lists them too.
     */
    @Test
    public void anArticlesTopicTagOpensTheTopicWithItsPosts() throws Exception {
        // Taps the home card with this title and returns the intent that the tap started.
        Intent article = NextVideoTest.tapHomeCard("新手如何分辨和田玉籽料");
        ImageTextDetailActivity detail = Robolectric.buildActivity(ImageTextDetailActivity.class, article).setup().get();
        View tag = StandInApp.waitForText(detail.getWindow().getDecorView(), "和田玉入门");
        assertNotNull("the article's topic tag", tag);
        shadowOf(detail.getApplication()).clearNextStartedActivities();
        tag.performClick();
        Intent opened = shadowOf(detail.getApplication()).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());

        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, opened).setup().get();
        View root = topic.getWindow().getDecorView();
        assertNotNull("a post of 和田玉入门 (gapi/topic/hotestlist)", StandInApp.waitForText(root, "和田玉直播精彩片段"));
        // The hot tab must list only this topic's posts.
        assertNull("a post of another topic", StandInApp.findText(root, "一分钟看懂青花瓷款识"));

        View latest = StandInApp.findExactText(topic.findViewById(R.id.magic_indicator), "最新");
        // The tab's text view may not take clicks itself, so this climbs to the first ancestor
        // that has a listener.
        while (!latest.hasOnClickListeners()) {
            latest = (View) latest.getParent();
        }
        latest.performClick();
        // The latest tab's fragment is searched for among the manager's fragments. Its view can be
        // null until it is created, so it counts only once its view exists and shows the post.
        StandInApp.waitFor(() -> {
            for (Fragment f : topic.getSupportFragmentManager().getFragments()) {
                if (f instanceof TopicLatestListFragment && f.getView() != null
                        && StandInApp.findText(f.getView(), "和田玉直播精彩片段") != null) {
                    return true;
                }
            }
            return false;
        });
    }

    private static TopicDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
    }
}
