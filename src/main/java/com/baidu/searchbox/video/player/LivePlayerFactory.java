/*
 * Maps a flag to a live player. LIVE_PLAYER (0) gives a new LivePlayer without play info, and any
 * other value gives null, so callers must check the result.
 */
package com.baidu.searchbox.video.player;

import android.content.Context;

import com.baidu.searchbox.video.videoplayer.BdVideoZeusPlayer;

public class LivePlayerFactory {
    public static BdVideoZeusPlayer createPlayer(Context context, int flag) {
        BdVideoZeusPlayer bdVideoZeusPlayer = null;
        switch (flag) {
            case LIVE_PLAYER:
                bdVideoZeusPlayer = new LivePlayer(context);
                break;
            default:
        }
        return bdVideoZeusPlayer;
    }

    public static final int LIVE_PLAYER = 0;
}
