/*
 * Checks that the feed player's control panel appears on a tap and that its play/pause button
 * toggles playback. The test starts a one-video series, waits for playback, and finds the play
 * button among the control layer's components. It then sends a tap to the gesture layer and checks
 * that the button has become visible. Finally it clicks the button twice, checking the player's
 * flag, the engine view's own state and the listener's callback order after each click.
 */
package com.baidu.searchbox.player.layer;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.cyberplayer.sdk.BVideoView;
import com.baidu.searchbox.player.ShortVideoPlayer;
import com.baidu.searchbox.player.callback.SimpleVideoPlayerCallback;
import com.baidu.searchbox.player.component.AbsLayerComponent;
import com.baidu.searchbox.player.component.VideoControlPlayBtn;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideo;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tap on the feed player's video shows its control panel; a tap on the panel's play/pause button pauses the playing video,
 * another plays it on; the player's owner hears start, prepared and pause.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlLayerTest {

    @Before
    public void setUp() {
        // the app starts the image library before any player (the continue-play bar shows posters)
        Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void playPauseButtonPausesAndResumes() throws InterruptedException {
        ShortVideoPlayer player = new ShortVideoPlayer("feed");
        // Kept so the assertions also check the playback engine itself, not only the player's own
        // flag.
        BVideoView engineView = (BVideoView) player.getPlayerKernelLayer().getContentView();
        // Callbacks append here in arrival order, so the later string comparison checks both which
        // events fired and their sequence.
        final ArrayList<String> heard = new ArrayList<>();
        player.setPlayerListener(new SimpleVideoPlayerCallback() {
            @Override
            public void onStart() {
                heard.add("start");
            }

            @Override
            public void onPrepared() {
                heard.add("prepared");
            }

            @Override
            public void onPause() {
                heard.add("pause");
            }
        });
        BdVideo video = new BdVideo();
        video.setTitle("clip");
        video.setPlayUrl("https://example.com/clip.mp4");
        BdVideoSeries series = new BdVideoSeries();
        series.setVideoList(new ArrayList<>(Collections.singletonList(video)));
        player.setVideoSeries(series);
        player.doPlay();
        // Each round sleeps 20 ms so background work can advance, then runs what it posted to the
        // main looper; 100 rounds allow about 2 s before the assertion fails.
        for (int i = 0; i < 100 && !player.isPlaying(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(player.isPlaying());

        ControlLayer controlLayer = player.getControlLayer();
        View playBtn = null;
        // The last matching component wins; if none matches, playBtn stays null and assertNotNull
        // stops the test.
        for (AbsLayerComponent component : controlLayer.mComponents) {
            if (component instanceof VideoControlPlayBtn) {
                playBtn = component.getContentView();
            }
        }
        assertNotNull(playBtn);
        // The button starts hidden, so a later VISIBLE proves the tap showed it.
        assertEquals(View.GONE, playBtn.getVisibility());

        // a tap on the video (the gesture layer) shows the panel
        View videoView = null;
        // If no gesture layer is found, videoView stays null and the dispatch below throws.
        for (ILayer layer : player.getLayerContainer().getLayerList()) {
            if (layer instanceof GestureLayer) {
                videoView = layer.getContentView();
            }
        }
        // Both events share one down time, and the up arrives 50 ms later at the same point, which
        // makes a short tap rather than a drag.
        long now = SystemClock.uptimeMillis();
        videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        videoView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Advances the main looper's clock by 500 ms so any tasks the tap posted with a delay get
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, playBtn.getVisibility());

        playBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPause());
        assertFalse(engineView.isPlaying());
        // Exactly these three events, in this order; an extra or repeated callback changes the
        // string and fails.
        assertEquals("[start, prepared, pause]", heard.toString());

        // The same button now resumes, so both the player flag and the engine must report playing
        // again.
        playBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        assertTrue(engineView.isPlaying());
    }
}
