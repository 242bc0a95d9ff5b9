package com.baidu.fortunecat.ui.comment;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.detail.immersive.video.NextVideoTest;
import com.baidu.fortunecat.ui.detail.immersive.video.VideoDetailActivity;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video's comment list: a like on a comment is kept (gapi/comment/like); the user's own comment can be deleted
 * (gapi/comment/del); another one's can be reported with a reason (gapi/comment/report).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActionsTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aLikeIsKept() throws Exception {
        View row = openCommentsAt("13812345683", "学到了");
        row.findViewById(R.id.comment_like_wrapper).performClick();
        // The list's spaces are stripped first, so this match holds however the server spaces its
        // JSON.
        waitForServer(list -> list.contains("\"is_like\":true"));
    }

    @Test
    public void theOwnCommentCanBeDeleted() throws Exception {
        // The comment is posted straight to the server after sign-in, so it is already there when
        // the list loads; openCommentsAt then gets null and keeps this session.
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, "13812345684");
        server.get("gapi/comment/reply?gem_id=c3&content=" + URLEncoder.encode("我的旧评论", "UTF-8"));
        View row = openCommentsAt(null, "我的旧评论");
        row.findViewById(R.id.comment_more).performClick();
        assertTrue("the user's own comment offers delete", StandInApp.pressInDialog("删除"));
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm button is found by the app's own string resource, so the test follows
        // whatever text that resource holds.
        assertTrue("confirmed", StandInApp.pressInDialog(RuntimeEnvironment.getApplication().getString(R.string.comment_delete_confirm)));
        waitForServer(list -> !list.contains("我的旧评论"));
    }

    @Test
    public void theOwnReplyCanBeDeleted() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, "13812345605");
        server.get("gapi/comment/reply?gem_id=c3&reply_id=r5&content=" + URLEncoder.encode("我的旧回复", "UTF-8"));
        View row = openCommentsAt(null, "我的旧回复"); // the row of r5, the reply listed under it
        View reply = StandInApp.findText(row, "我的旧回复");
        // Climbing to the reply's own container means the next lookup finds the reply's "more"
        // button rather than the first one inside the comment row.
        while (reply.getId() != R.id.ll_reply) {
            reply = (View) reply.getParent();
        }
        reply.findViewById(R.id.comment_more).performClick();
        assertTrue("the user's own reply offers delete", StandInApp.pressInDialog("删除"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("confirmed", StandInApp.pressInDialog(RuntimeEnvironment.getApplication().getString(R.string.comment_delete_confirm)));
        waitForServer(list -> !list.contains("我的旧回复"));
        // This gives the list up to 50 steps of 100 ms of looper time, 5 seconds in all, to drop
        // the reply's view.
        for (int i = 0; i < 50 && reply.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse("the reply leaves the list", reply.isShown());
        // With its only reply gone, the row's link to all replies should be hidden too.
        assertFalse("no link to replies that are gone", row.findViewById(R.id.comment_all_reply).isShown());
    }

    @Test
    public void anotherOnesCommentCanBeReported() throws Exception {
        View row = openCommentsAt("13812345685", "学到了");
        row.findViewById(R.id.comment_more).performClick();
        assertTrue("another one's comment offers a report", StandInApp.pressInDialog("举报该评论"));
        shadowOf(Looper.getMainLooper()).idle();
        View reason = StandInApp.findExactText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广告");
        // This climbs from the reason's text to the RecyclerView's direct child, the item view
        // that takes the click.
        while (!(reason.getParent() instanceof RecyclerView)) {
            reason = (View) reason.getParent();
        }
        reason.performClick();
        StandInApp.settle();
        assertEquals("the server took it", RuntimeEnvironment.getApplication().getString(R.string.report_success),
                ShadowToast.getTextOfLatestToast());
    }

    /** The video c3 opened from its home-feed card, its comment list opened by its comment button; the row of the comment with the text. */
    private View openCommentsAt(String phone, String text) throws InterruptedException {
        // When phone is null, whoever is already signed in stays signed in.
        if (phone != null) {
            StandInApp.signIn(Robolectric.buildActivity(Activity.class).setup().get(), phone);
        }
        VideoDetailActivity video = NextVideoTest.openFromHomeFeed("一分钟看懂青花瓷款识");
        View root = video.getWindow().getDecorView();
        assertNotNull(StandInApp.waitForText(root, "一分钟看懂青花瓷款识"));
        Thread.sleep(600); // after the card's tap: the app's double-tap guard reads the wall clock
        root.findViewById(R.id.tv_comment_count).performClick();
        View row = StandInApp.waitForText(root, text);
        assertNotNull("the comment is listed", row);
        // This climbs from the matched text up to the comment's root, so callers can reach that
        // row's like and "more" buttons.
        while (row.getId() != R.id.comment_root) {
            row = (View) row.getParent();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the app's double-tap guard
        return row;
    }

    private void waitForServer(Predicate<String> done) throws Exception {
        // The first fetch is tested before any waiting, so a change that has already landed
        // returns at once.
        String list = server.get("gapi/comment/list?gem_id=c3&gem_type=2").replace(" ", "");
        // The loop allows at most 100 more fetches, each after 100 ms of looper time and 50 ms of
        // real sleep, so that the app's requests can reach the server.
        for (int i = 0; i < 100 && !done.test(list); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
            list = server.get("gapi/comment/list?gem_id=c3&gem_type=2").replace(" ", "");
        }
        // The last fetched list is the failure message, so a timeout shows what the server
        // actually returned.
        assertTrue(list, done.test(list));
    }
}
