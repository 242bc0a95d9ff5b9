package com.baidu.searchbox.player;

import android.app.Activity;
import android.os.Looper;

import com.baidu.cyberplayer.sdk.BVideoView;
import com.baidu.fortunecat.StandInRule;
import com.baidu.searchbox.video.player.AbsVideoPlayer;
import com.baidu.searchbox.video.player.VideoPlayerFactory;
import com.baidu.searchbox.video.videoplayer.VideoPlayImpl;
import com.baidu.searchbox.video.videoplayer.model.VideoPlayInfo;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old video player (com.baidu.searchbox.video): a player the factory makes plays its video on the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFactoryTest {

    @Rule
    public final StandInRule server = StandInRule.initialized(); // the app as started (its Fresco draws the player's views)

    @Test
    public void theFactorysPlayerPlaysItsVideo() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayInfo info = new VideoPlayInfo("0", "https://example.com/clip.mp4", "玉镯", "test");
        AbsVideoPlayer player = new VideoPlayerFactory(activity).getVideoPlayer(AbsVPlayer.VPType.VP_WEB, info);

        player.play();
        // the engine reads the source off the main thread, then reports prepared on it
        BVideoView engine = (BVideoView) VPlayer.getInstance().mVideoPlayer.getBVideoView();
        for (int i = 0; i < 100 && !engine.isPlaying(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(engine.isPlaying());
    }
}
