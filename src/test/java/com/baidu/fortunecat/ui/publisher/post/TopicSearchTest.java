/*
 * Opens the post editor with one 8 x 8 PNG as its picture list, then uses picker() to open the
 * topic picker twice. The first pass types a word that matches nothing and checks the no-result
 * tip. It then types a matching word, waits for the found row, and clicks its nearest clickable
 * ancestor; the resumed editor shows that topic. The second pass clicks the now-visible result row
 * and checks that the editor's label is back to its no-topic text. picker() pauses the editor, and
 * the test resumes it after each picker finishes, so the controller's lifecycle stays in step.
 */
package com.baidu.fortunecat.ui.publisher.post;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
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
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The post editor's topic picker searches (gapi/topic/suglist): the matching topics replace the hot list, a word that
 * matches none says so, and a found topic tapped is the post's; opened again for a post with a topic, its first row
 * takes the topic off.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicSearchTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aTopicFoundBySearchIsThePostsAndCanBeTakenOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The editor is given this file's absolute path through "pic_list_to_be_post", so the file
        // must exist as a decodable image.
        File picture = new File(app.getCacheDir(), "post.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture.getAbsolutePath());
        ActivityController<CreatePostActivity> editing = Robolectric.buildActivity(CreatePostActivity.class,
                new Intent(app, CreatePostActivity.class).putStringArrayListExtra("pic_list_to_be_post", pictures)).setup();
        TextView topic = editing.get().findViewById(R.id.tv_topic);
        // The label shown before any topic is chosen, kept so the last assertion can check that
        // the topic was taken off.
        String none = topic.getText().toString();

        TopicSelectActivity picker = picker(editing);
        View found = picker.findViewById(R.id.topic_select_sug_list);
        EditText search = picker.findViewById(R.id.et_search);
        search.setText("没有这个话题");
        // Waits until the search result area becomes visible before reading its tip text.
        StandInApp.waitFor(() -> picker.findViewById(R.id.topic_search_result).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.topic_search_result_no),
                ((TextView) picker.findViewById(R.id.search_result_tips)).getText().toString());
        // Replacing the text with a matching word must hide the default (hot) list: topic_default
        // becomes GONE and a hot topic that does not match is absent.
        search.setText("和田");
        View match = StandInApp.waitForText(found, "和田玉入门");
        assertNotNull(match);
        assertEquals(View.GONE, picker.findViewById(R.id.topic_default).getVisibility());
        assertNull(StandInApp.findText(found, "今日开箱")); // a hot topic that does not match
        // The found text view may carry no click listener itself, so this climbs to the first
        // ancestor that has one, the row that takes the tap.
        while (!match.hasOnClickListeners()) {
            match = (View) match.getParent();
        }
        match.performClick();
        assertTrue(picker.isFinishing());
        // The editor was paused in picker(), so the topic label is read only after it is resumed.
        editing.resume();
        assertEquals("和田玉入门", topic.getText().toString());

        // opened again, the picker's first row takes the post's topic off
        TopicSelectActivity again = picker(editing);
        // For a post that already has a topic, the result area is visible when the picker opens,
        // and it serves as the row that takes the topic off.
        View off = again.findViewById(R.id.topic_search_result);
        assertEquals(View.VISIBLE, off.getVisibility());
        off.performClick();
        assertTrue(again.isFinishing());
        editing.resume();
        assertEquals(none, topic.getText().toString());
    }

    /** The editor's topic row opens the picker (the editor pauses behind it). */
    private static TopicSelectActivity picker(ActivityController<CreatePostActivity> editing) {
        Application app = RuntimeEnvironment.getApplication();
        // Drains every Intent started earlier so that the next one read is the one started by the
        // topic row's click.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what opened before
        }
        editing.get().findViewById(R.id.ll_topic_select).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicSelectActivity.class.getName(), opened.getComponent().getClassName());
        // The editor is paused after its Intent is read, as it would be when covered by the
        // picker.
        editing.pause();
        return Robolectric.buildActivity(TopicSelectActivity.class, opened).setup().get();
    }
}
