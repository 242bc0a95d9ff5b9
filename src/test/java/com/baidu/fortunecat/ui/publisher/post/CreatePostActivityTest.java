package com.baidu.fortunecat.ui.publisher.post;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.baseui.ContentEditorView;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.MeTab;
import com.baidu.fortunecat.ui.my.personal.PersonalCenterActivity;
import com.baidu.fortunecat.ui.topic.TopicDetailActivity;
import com.baidu.fortunecat.ui.topic.TopicSelectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publish a post (issue 14): a picture, a text and a topic picked in the topic picker go from the post editor to the
 * stand-in server (the picture through gapi/auth/bos and the object store, the post through gapi/sarticle/pub); the
 * server keeps the post with the uploaded picture and the topic, the editor opens the user's personal centre, and the
 * topic's page lists the post.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatePostActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void publishesTextAndPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "post.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture.getAbsolutePath());
        // as the post crop screen hands the cropped pictures on
        Intent intent = new Intent(app, CreatePostActivity.class).putStringArrayListExtra("pic_list_to_be_post", pictures);
        ActivityController<CreatePostActivity> editing = Robolectric.buildActivity(CreatePostActivity.class, intent).setup();
        Activity editor = editing.get();
        StandInApp.signIn(editor, "13812345678"); // the publisher opens for a signed-in user
        ((ContentEditorView) editor.findViewById(R.id.publisher_post_content)).setContent("翡翠手镯开箱");
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what opened before
        }

        // the topic row opens the topic picker; a hot topic tapped there is the post's when the editor is back
        editor.findViewById(R.id.ll_topic_select).performClick();
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicSelectActivity.class.getName(), picker.getComponent().getClassName());
        editing.pause();
        TopicSelectActivity topics = Robolectric.buildActivity(TopicSelectActivity.class, picker).setup().get();
        View topic = StandInApp.waitForText(topics.getWindow().getDecorView(), "今日开箱");
        while (!topic.hasOnClickListeners()) {
            topic = (View) topic.getParent();
        }
        topic.performClick();
        assertTrue(topics.isFinishing());
        editing.resume();
        assertEquals("今日开箱", ((TextView) editor.findViewById(R.id.tv_topic)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the app's double-tap guard (isFastClick)
        MeTab.tap(editor, R.id.publisher_post_publish);

        Intent[] next = new Intent[1];
        StandInApp.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null); // uploaded and published on worker threads
        assertEquals(PersonalCenterActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(PassportManager.INSTANCE.getUid(), next[0].getStringExtra("id")); // the user's own, on its publications
        // the server keeps the post, with the picture that went to the object store
        String mine = server.get("gapi/user/pub?buid=" + PassportManager.INSTANCE.getUid());
        assertTrue(mine, mine.contains("翡翠手镯开箱"));
        assertTrue(mine, mine.contains("_post.png\""));
        assertTrue(mine, mine.contains("\"topic_id\":\"t1\"")); // 今日开箱
        // and the topic's page lists it first among its latest posts
        TopicDetailActivity page = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent(app, TopicDetailActivity.class).putExtra("id", "t1")).setup().get();
        View latest = StandInApp.waitForText(page.findViewById(R.id.magic_indicator), "最新");
        while (!latest.hasOnClickListeners()) {
            latest = (View) latest.getParent();
        }
        latest.performClick();
        assertNotNull(StandInApp.waitForText(page.getWindow().getDecorView(), "翡翠手镯开箱"));
    }
}
