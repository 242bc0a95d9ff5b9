package com.baidu.searchbox.player;

import android.os.Looper;

import com.baidu.cyberplayer.sdk.BVideoView;
import com.baidu.searchbox.player.callback.SimpleVideoPlayerCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A player plays a video on the engine stand-in, its owner hears it through the player's messenger, and it pauses. */
@RunWith(RobolectricTestRunner.class)
public class UniversalPlayerTest {

    @Test
    public void playsAndPauses() throws InterruptedException {
        UniversalPlayer player = new UniversalPlayer(RuntimeEnvironment.getApplication());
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
        BVideoView engineView = (BVideoView) player.getPlayerKernelLayer().getContentView();

        player.play("https://example.com/clip.mp4");
        // the engine reads the source off the main thread, then reports prepared on it
        for (int i = 0; i < 100 && !player.isPlaying(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(player.isPlaying());
        assertTrue(engineView.isPlaying());

        player.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPause());
        assertFalse(engineView.isPlaying());
        assertEquals("[start, prepared, pause]", heard.toString());
    }
}
