package com.baidu.searchbox.player.interfaces;

import com.baidu.searchbox.video.videoplayer.ui.full.BdThumbSeekBar;

/**
 * Hears a video seek bar: its progress as it is dragged, the start and the end of the drag, and a
 * step forward.
 */
public interface IVideoSeekBarListener {
    void onProgressChanged(BdThumbSeekBar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(BdThumbSeekBar seekBar);

    void onStopTrackingTouch(BdThumbSeekBar seekBar);

    void onProgressForward();
}
