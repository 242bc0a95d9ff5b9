package com.baidu.searchbox.video.videoplayer.ui.full;

import android.content.Context;

import com.baidu.searchbox.video.videoplayer.ui.half.BdEmbeddedQuickShareView;

/**
 * The full-screen player's end-of-video quick share panel: the same panel as the half screen's.
 */
public class BdVideoQuickShareView extends BdEmbeddedQuickShareView {
    public BdVideoQuickShareView(Context context) {
        super(context);
    }
}
