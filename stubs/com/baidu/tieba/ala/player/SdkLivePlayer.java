// Stand-in for the live SDK's own player view (com.baidu.tieba.ala.player.SdkLivePlayer); the
// player is a device here: a view the room can place, that plays nothing and keeps whether it is
// paused.
package com.baidu.tieba.ala.player;

import android.content.Context;
import android.widget.FrameLayout;

public class SdkLivePlayer extends FrameLayout {
    private boolean mPaused;

    public SdkLivePlayer(Context context) {
        super(context);
    }

    /** Stops the stream (the floating window closed, or the page left the front). */
    public void pausePlay() {
        mPaused = true;
    }

    /** Plays the stream again after pausePlay. */
    public void restartPlay() {
        mPaused = false;
    }
}
