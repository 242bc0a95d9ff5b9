package com.baidu.fortunecat.ui.publisher.common;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.publisher.post.CreatePostActivity;
import com.baidu.fortunecat.ui.topic.TopicDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A publisher link (scheme type 11) opens the publisher's album for a new post: the topic that the topic page's "join"
 * left is taken off, so the post editor opened from the album has none.
 */
@RunWith(RobolectricTestRunner.class)
public class PublisherLinkTest {

    private static final Uri LINK = Uri.parse("fortunecat://invoke?p=%7B%22type%22%3A11%7D");

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aPublisherLinkOpensTheAlbumForANewPost() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInApp.signIn(main, "13812345678");
        String none = app.getString(R.string.topic_default_text);

        // the topic page's "join" opens the publisher with its topic, and the user goes back
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent(app, TopicDetailActivity.class).putExtra("id", "t2")).setup().get();
        StandInApp.waitFor(() -> "和田玉入门".contentEquals(((TextView) topic.findViewById(R.id.topic_name)).getText()));
        shadowOf(app).clearNextStartedActivities();
        topic.findViewById(R.id.tv_topic_join).performClick();
        StandInApp.waitFor(() -> StandInApp.started(AlbumActivity.class) != null);

        // the link: the album again, for a post with no topic
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, LINK)).setup();
        StandInApp.waitFor(() -> StandInApp.started(AlbumActivity.class) != null); // after 300 ms and the drafts (none)
        ArrayList<String> pictures = new ArrayList<>(); // what the album hands on: the picked pictures
        pictures.add("/sdcard/DCIM/a.jpg");
        CreatePostActivity editor = Robolectric.buildActivity(CreatePostActivity.class,
                new Intent(app, CreatePostActivity.class).putStringArrayListExtra("pic_list_to_be_post", pictures)).setup().get();
        assertEquals(none, ((TextView) editor.findViewById(R.id.tv_topic)).getText().toString());
    }
}
