// Stand-in for the Ala live SDK's live view scroll listener (com.baidu.live.liveroom.view.OnLiveViewScrollListener):
// told when the room's overlay starts scrolling away and when it ends (shown or cleared).
package com.baidu.live.liveroom.view;

public interface OnLiveViewScrollListener {
    void onScrollStart();

    void onScrollEnd(boolean isShow);
}
