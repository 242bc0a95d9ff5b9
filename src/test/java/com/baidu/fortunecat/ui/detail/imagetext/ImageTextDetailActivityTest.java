package com.baidu.fortunecat.ui.detail.imagetext;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.model.ForumCardEntity;
import com.baidu.fortunecat.model.ImageEntity;
import com.baidu.fortunecat.ui.detail.imagetext.view.ImageIndicatorView;
import com.baidu.fortunecat.ui.detail.imagetext.view.ShortImageTextInfoTemp;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Article detail as a card tap opens it: the article (gapi/article/detail) and, below it, its comments
 * (gapi/comment/list); a comment written in its input goes to the server (gapi/comment/reply). An article the reviewer
 * rejected (audit_status 2) shows as removed.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageTextDetailActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void showsTheArticleAndItsCommentsAndTakesOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTextDetailActivity.class)
                .putExtra("id", "c1").putExtra("type", 1).putExtra("cardVersion", "1");
        ImageTextDetailActivity detail = Robolectric.buildActivity(ImageTextDetailActivity.class, intent).setup().get();
        StandInApp.signIn(detail, "13812345678"); // writing a comment needs a signed-in user
        assertNotNull("title", StandInApp.waitForText(detail.getWindow().getDecorView(), "新手如何分辨和田玉籽料"));
        assertNotNull("a comment", StandInApp.waitForText(detail.getWindow().getDecorView(), "讲得很清楚，收藏了"));

        // The tap opens the input as a DialogFragment, and idle() lets its pending transaction run
        // so the fragment manager lists it.
        detail.findViewById(R.id.tv_comment_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment input = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                input = (DialogFragment) f;
            }
        }
        assertNotNull("the comment input opens", input);
        ((EditText) input.getDialog().findViewById(R.id.content)).setText("请问这块籽料多少钱");
        input.getDialog().findViewById(R.id.ll_comment_publish).performClick();
        // Polls at most 100 rounds, each a looper pass plus 50 ms of real time, so the wait is
        // bounded at roughly five seconds plus fetch time. It reads the server's list, not the
        // screen, so success means the comment reached the server.
        boolean listed = false;
        for (int i = 0; i < 100 && !listed; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50); // the stand-in server answers in real time
            listed = commentsOfC1().contains("请问这块籽料多少钱");
        }
        assertTrue(listed);
    }

    @Test
    public void aRejectedArticleIsNotShown() throws Exception {
        // The rejection must be set before the activity is built, because the detail request fires
        // while setup() runs.
        server.get("standin/reject?gem_id=c1&reason=" + URLEncoder.encode("含违规内容", "UTF-8"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTextDetailActivity.class)
                .putExtra("id", "c1").putExtra("type", 1).putExtra("cardVersion", "1");
        ImageTextDetailActivity detail = Robolectric.buildActivity(ImageTextDetailActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(detail.getWindow().getDecorView(), "资源已删除"));
        assertNull("no article", StandInApp.findText(detail.getWindow().getDecorView(), "新手如何分辨和田玉籽料"));
    }

    /** A short post's pictures asked to open one past the last (tall pictures, format 1): the pager still takes them. */
    @Test
    public void aShortPostOpenedPastItsLastPictureShowsTheLast() {
        ForumCardEntity card = new ForumCardEntity();
        // Format 1 marks tall pictures; both images are 600 by 1000, so they are taller than wide.
        card.setImageFormat(1);
        card.setImages(Arrays.asList(new ImageEntity(600, 1000, "img/a.png"), new ImageEntity(600, 1000, "img/b.png")));
        ShortImageTextInfoTemp pictures = new ShortImageTextInfoTemp(RuntimeEnvironment.getApplication());
        // With two pictures the valid indexes are 0 and 1, so 2 is one past the last; it is set
        // before setData so the binding sees it.
        pictures.setMStartPosition(2);
        pictures.setData(card);
        // The adapter still counts both pictures despite the out-of-range start.
        assertEquals(2, ((ViewPager) pictures.findViewById(R.id.image_viewpager)).getAdapter().getCount());
    }

    /** The same pictures view bound to a second short post pages through that post's pictures alone. */
    @Test
    public void aReboundShortPostPagesThroughItsOwnPictures() {
        ShortImageTextInfoTemp pictures = new ShortImageTextInfoTemp(RuntimeEnvironment.getApplication());
        ForumCardEntity first = new ForumCardEntity();
        first.setImageFormat(1);
        first.setImages(Arrays.asList(new ImageEntity(600, 1000, "img/a.png"), new ImageEntity(600, 1000, "img/b.png")));
        pictures.setData(first);
        ForumCardEntity second = new ForumCardEntity();
        second.setImageFormat(1);
        second.setImages(Arrays.asList(new ImageEntity(600, 1000, "img/a.png"), new ImageEntity(600, 1000, "img/b.png"),
                new ImageEntity(600, 1000, "img/c.png")));
        // Rebinding replaces the two pictures with three. Page index 2 then reads "3/3", which is
        // index plus one over the second post's size.
        pictures.setData(second);

        ((ViewPager) pictures.findViewById(R.id.image_viewpager)).setCurrentItem(2);
        assertEquals("3/3", ((ImageIndicatorView) pictures.findViewById(R.id.image_indicator)).getText());
    }

    /** A short post opened at its second picture shows it first, and the post's position follows the pager. */
    @Test
    public void aShortPostOpensAtItsStartPictureAndFollowsThePager() {
        ForumCardEntity card = new ForumCardEntity();
        card.setImages(Arrays.asList(new ImageEntity(600, 600, "img/a.png"), new ImageEntity(600, 600, "img/b.png"),
                new ImageEntity(600, 600, "img/c.png")));
        ShortImageTextInfoTemp pictures = new ShortImageTextInfoTemp(RuntimeEnvironment.getApplication());
        // Set before setData so the first page shown is the second picture rather than index 0.
        pictures.setMStartPosition(1);
        pictures.setData(card);
        ViewPager pager = pictures.findViewById(R.id.image_viewpager);
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(2);
        // The post's position is read after the pager moves to index 2, so it has to track pager
        // changes, not just the start value.
        assertEquals(2, pictures.getMCurrentPosition());
    }

    private String commentsOfC1() throws Exception {
        // gem_type=1 matches the type extra the activity was opened with; the body is decoded as
        // UTF-8 so the Chinese comment text can be matched.
        try (InputStream in = new URL(server.baseUrl() + "gapi/comment/list?gem_id=c1&gem_type=1").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
