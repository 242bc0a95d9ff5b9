package com.baidu.fortunecat.ui.atlas;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.fortunecat.FrescoOnHost;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.cardlist.RecomShortCardListActivity;
import com.baidu.fortunecat.ui.detail.imagetext.ImageTextDetailActivity;
import com.baidu.fortunecat.ui.detail.imagetext.view.ImageIndicatorView;
import com.baidu.fortunecat.ui.detail.immersive.video.NextVideoTest;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.templates.FocusItemTemplate;
import com.baidu.fortunecat.ui.templates.ThreeImageLayoutTemplate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picture viewer as the app opens it (home feed, a short post's card, the short-post list, c7's picture, its detail): a
 * tap on the detail's second picture opens the viewer on that picture once Fresco has decoded it ("2/2"), paging shows
 * "1/2", and a long press offers "保存", which saves the shown picture under DCIM/Camera; a tap on the picture closes the
 * viewer, and the post shows the picture shown last.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicViewerActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void opensOnTheTappedPictureCountsPagesAndSaves() throws Exception {
        FrescoOnHost.useJavaBuffers();
        ImageTextDetailActivity detail = openFromTheShortPostList();
        ViewPager pictures = detail.findViewById(R.id.image_viewpager);
        StandInApp.waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 2);
        pictures.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the post's own count", "2/2", ((ImageIndicatorView) detail.findViewById(R.id.image_indicator)).getText());
        shownPage(pictures).performClick();

        PicViewerFragment[] viewer = new PicViewerFragment[1];
        StandInApp.waitFor(() -> (viewer[0] = viewerOf(detail)) != null); // the tapped picture decodes first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the enter animation
        View root = viewer[0].requireView();
        ViewPager pager = root.findViewById(R.id.pic_viewpager);
        TextView index = root.findViewById(R.id.bottom_des);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", index.getText().toString());
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", index.getText().toString());

        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ((ViewGroup) shownPage(pager)).getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the long press offers to save", StandInApp.pressInDialog("保存"));
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        StandInApp.waitFor(() -> camera.list() != null && camera.list().length == 1);
        assertTrue("the picture's bytes", camera.listFiles()[0].length() > 0);

        ((ViewGroup) shownPage(pager)).getChildAt(0).performClick(); // shrinks the shown picture back into the post
        StandInApp.waitFor(() -> viewerOf(detail) == null);
        assertEquals("the post shows the picture that the viewer showed last", 0, pictures.getCurrentItem());
    }

    /**
     * Home's card of c2 opens the short-post list; there the first picture of c7's card (same topic, listed first, two
     * pictures) opens c7's detail.
     */
    private static ImageTextDetailActivity openFromTheShortPostList() throws InterruptedException {
        Intent shortPosts = NextVideoTest.tapHomeCard("今天收到的小叶紫檀手串");
        assertEquals(RecomShortCardListActivity.class.getName(), shortPosts.getComponent().getClassName());
        RecomShortCardListActivity list = Robolectric.buildActivity(RecomShortCardListActivity.class, shortPosts).setup().get();
        View c7 = StandInApp.waitForText(list.getWindow().getDecorView(), "盘了三年的核桃");
        assertNotNull("c7's card", c7);
        while (!(c7 instanceof FocusItemTemplate)) {
            c7 = (View) c7.getParent();
        }
        Thread.sleep(600); // the app's double-tap guard reads the wall clock
        ((ThreeImageLayoutTemplate) c7.findViewById(R.id.multi_image_layout)).getImageViewList().get(0).performClick();
        Intent opened = shadowOf(list.getApplication()).getNextStartedActivity();
        assertEquals(ImageTextDetailActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(ImageTextDetailActivity.class, opened).setup().get();
    }

    /** The pager's page in view (the one its scroll stands on). */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page in view");
    }

    private static PicViewerFragment viewerOf(ImageTextDetailActivity detail) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof PicViewerFragment && f.getView() != null) {
                return (PicViewerFragment) f;
            }
        }
        return null;
    }
}
