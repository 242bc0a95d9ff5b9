package com.baidu.fortunecat.ui.detail.immersive.video;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video that sells a goods, opened from its card in home's feed (gapi/video/detail, then gapi/business/skuabstract): after 10 s of play its goods card shows the goods' current title. */
@RunWith(RobolectricTestRunner.class)
public class VideoRelatedGoodsTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void showsTheRelatedGoods() {
        VideoDetailActivity screen = NextVideoTest.openFromHomeFeed("开箱：翡翠平安扣");
        assertNotNull("the video", StandInApp.waitForText(screen.getWindow().getDecorView(), "开箱：翡翠平安扣"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // the goods card comes up after 10 s of play
        assertNotNull("its goods", StandInApp.waitForText(screen.getWindow().getDecorView(), "翡翠平安扣 冰种"));
    }

    /** A video card that leaves the window takes back its own goods post only, not what other views of the window posted. */
    @Test
    public void aCardLeavingTheWindowKeepsOtherViewsPosts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        VideoItemView card = new VideoItemView(activity);
        root.addView(card);
        shadowOf(Looper.getMainLooper()).idle();
        boolean[] ran = {false};
        root.postDelayed(() -> ran[0] = true, 100);
        root.removeView(card);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ran[0]);
    }
}
