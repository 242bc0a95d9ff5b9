package com.baidu.fortunecat.ui.detail.immersive.video;

import android.os.Looper;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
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
}
