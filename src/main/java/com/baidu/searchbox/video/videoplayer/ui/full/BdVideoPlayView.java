package com.baidu.searchbox.video.videoplayer.ui.full;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.baidu.searchbox.video.videoplayer.control.VideoControl;

/**
 * The layer of the player's root view that holds the engine's video view, on black.
 */
public class BdVideoPlayView extends FrameLayout {
    private final VideoControl mControl;

    public BdVideoPlayView(Context context, VideoControl control) {
        super(context);
        mControl = control;
        setBackgroundColor(Color.BLACK);
    }
}
