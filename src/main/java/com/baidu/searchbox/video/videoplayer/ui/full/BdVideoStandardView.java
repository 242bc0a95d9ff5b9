package com.baidu.searchbox.video.videoplayer.ui.full;

import android.content.Context;

import com.baidu.searchbox.video.videoplayer.ui.half.BdEmbeddedStandardView;

/**
 * The full-screen player's end-of-video replay and share panel: the same panel as the half screen's.
 */
public class BdVideoStandardView extends BdEmbeddedStandardView {
    public BdVideoStandardView(Context context) {
        super(context);
    }
}
