/*
 * A surface player of type VP_SWAN_APP_SURFACE whose play resumes through resumeVPlayer(false)
 * instead of starting playback while detached.
 */
package com.baidu.searchbox.video.videoplayer.vplayer;

import android.content.Context;

public class SwanAppSurfacePlayer extends SurfacePlayer {

    public SwanAppSurfacePlayer(Context context) {
        super(context);
    }

    @Override
    public VPlayer.VPType getVPlayerType() {
        return VPType.VP_SWAN_APP_SURFACE;
    }

    @Override
    public void play() {
        if (!isAttach()) {
            resumeVPlayer(false);
        } else {
            super.play();
        }
    }

}
