package com.baidu.fortunecat.ui.detail.immersive.video;

import android.content.Intent;
import android.os.Looper;

import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A video that sells a goods (gapi/video/detail, then gapi/business/skuabstract): after 10 s of play its goods card shows the goods' current title. */
@RunWith(RobolectricTestRunner.class)
public class VideoRelatedGoodsTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsTheRelatedGoods() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("id", "c4").putExtra("type", 4).putExtra("cardVersion", "1");
        VideoDetailActivity screen = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        assertNotNull("the video", StandInApp.waitForText(screen.getWindow().getDecorView(), "开箱：翡翠平安扣"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // the goods card comes up after 10 s of play
        assertNotNull("its goods", StandInApp.waitForText(screen.getWindow().getDecorView(), "翡翠平安扣 冰种"));
    }
}
