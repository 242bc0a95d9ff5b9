package com.baidu.fortunecat.ui.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.detail.imagetext.ImageTextDetailActivity;
import com.baidu.fortunecat.ui.detail.immersive.video.NextVideoTest;
import com.baidu.fortunecat.ui.detail.immersive.video.VideoDetailActivity;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comment list of a video opened from its home-feed card (its comment button, gapi/comment/list): a tap on a comment answers it, and the
 * answer goes under that comment on the server (gapi/comment/reply, read back as its reply in gapi/comment/list).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentReplyTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aReplyGoesUnderTheComment() throws Exception {
        StandInApp.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13812345674");
        VideoDetailActivity video = NextVideoTest.openFromHomeFeed("一分钟看懂青花瓷款识");
        View root = video.getWindow().getDecorView();
        assertNotNull(StandInApp.waitForText(root, "一分钟看懂青花瓷款识"));
        Thread.sleep(600); // after the card's tap: the app's double-tap guard reads the wall clock
        root.findViewById(R.id.tv_comment_count).performClick();
        View comment = StandInApp.waitForText(root, "学到了");
        assertNotNull("the video's comment is listed", comment);
        while (comment.getId() != R.id.comment_root) {
            comment = (View) comment.getParent();
        }
        comment.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment input = null;
        for (Fragment f : video.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                input = (DialogFragment) f;
            }
        }
        assertNotNull("the reply input opens", input);
        ((EditText) input.getDialog().findViewById(R.id.content)).setText("同感，谢谢分享");
        input.getDialog().findViewById(R.id.ll_comment_publish).performClick();
        String replies = "";
        for (int i = 0; i < 100 && !replies.contains("同感，谢谢分享"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
            try (InputStream in = new URL(server.baseUrl() + "gapi/comment/list?gem_id=c3").openStream()) {
                replies = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        assertTrue("a reply under r5: " + replies, replies.contains("\"parent_id\":\"r5\""));
    }

    /**
     * An article opened from home shows each comment with its first two replies; the comment's "all replies" link
     * loads the others under it (gapi/comment/sublist).
     */
    @Test
    public void theAllRepliesLinkLoadsTheOtherReplies() throws Exception {
        Intent article = NextVideoTest.tapHomeCard("新手如何分辨和田玉籽料");
        ImageTextDetailActivity detail = Robolectric.buildActivity(ImageTextDetailActivity.class, article).setup().get();
        View root = detail.getWindow().getDecorView();
        View comment = StandInApp.waitForText(root, "讲得很清楚，收藏了"); // r1, with three replies
        assertNotNull(StandInApp.waitForText(root, "油性看得出来吗"));
        assertNull("the third reply waits for the link", StandInApp.findText(root, "皮色也是个看点"));
        while (comment.getId() != R.id.comment_root) {
            comment = (View) comment.getParent();
        }
        Thread.sleep(600); // after the card's tap: the app's double-tap guard reads the wall clock
        comment.findViewById(R.id.comment_all_reply).performClick();
        assertNotNull(StandInApp.waitForText(root, "皮色也是个看点"));
    }
}
