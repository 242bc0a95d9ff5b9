package com.baidu.searchbox.video.videoplayer.ui.full;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The loading spinner of the layered player (GestureLayer); it loads as BdVideoCacheView does.
 */
public class BdVideoNewCacheView extends BdVideoCacheView {
    public BdVideoNewCacheView(Context context) {
        super(context);
    }

    public BdVideoNewCacheView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
