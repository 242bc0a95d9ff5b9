/*
 * Lets a second-floor pull read header offsets and switch refresh states.
 */
package com.baidu.searchbox.feed.widget.feedflow;

public interface PullRefreshToSecondFloorListener {
    int getRefreshViewActualOffset();

    float getTriggerRefreshLength();

    void changeToPullingState();

    void changeToSecondFloorState();

}
