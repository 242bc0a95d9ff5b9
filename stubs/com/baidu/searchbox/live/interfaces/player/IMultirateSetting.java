// Stand-in for the live SDK interface IMultirateSetting: a player that can switch between the
// stream's clarities (the host's player may implement it; RecyclePlayer checks).
package com.baidu.searchbox.live.interfaces.player;

public interface IMultirateSetting {
    void setClarityInfo(String clarityInfo);

    void switchMediaSource(int rank);

    void setOnMediaSourceChangedListener(OnMediaSourceChangedListener listener);

    interface OnMediaSourceChangedListener {
        boolean onMediaSourceChanged(int result, int rank, Object obj);
    }
}
