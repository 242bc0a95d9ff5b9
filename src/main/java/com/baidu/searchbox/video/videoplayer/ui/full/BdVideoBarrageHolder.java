package com.baidu.searchbox.video.videoplayer.ui.full;

import com.baidu.searchbox.player.interfaces.IVideoSeekBarListener;

/**
 * The full-screen barrage bar's contract with its owner (FullControlView): the seek bar's events
 * and the barrage switch.
 */
public final class BdVideoBarrageHolder {
    public interface OnBarrageListener extends IVideoSeekBarListener {
        void switchBarrage(boolean useBarrage);
    }

    private BdVideoBarrageHolder() {
    }
}
