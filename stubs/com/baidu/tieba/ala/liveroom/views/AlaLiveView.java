// Stand-in for the Ala live SDK's room overlay view (com.baidu.tieba.ala.liveroom.views.AlaLiveView):
// the layer over the player that holds the room's views. A swipe may clear it aside when swipe-clear
// is on; the scroll listener hears when such a scroll starts and ends.
package com.baidu.tieba.ala.liveroom.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.live.liveroom.view.OnLiveViewScrollListener;

public class AlaLiveView extends FrameLayout {
    private boolean mSwipeClearEnable;
    private OnLiveViewScrollListener mScrollListener;

    public AlaLiveView(Context context) {
        super(context);
    }

    public void setSwipeClearEnable(boolean enable) {
        mSwipeClearEnable = enable;
    }

    public boolean isSwipeClearEnable() {
        return mSwipeClearEnable;
    }

    /** Puts the cleared-aside overlay back in place at once. */
    public void scrollOriginNoAnim() {
        scrollTo(0, 0);
        if (mScrollListener != null) {
            mScrollListener.onScrollEnd(true);
        }
    }

    public void setOnLiveViewScrollListener(OnLiveViewScrollListener listener) {
        mScrollListener = listener;
    }
}
