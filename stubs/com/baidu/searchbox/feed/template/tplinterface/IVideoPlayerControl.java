// Stand-in for the feed SDK's row video contract (com.baidu.searchbox.feed.template.tplinterface): a row that plays video
// and can be stopped when the list leaves the screen.
package com.baidu.searchbox.feed.template.tplinterface;

public interface IVideoPlayerControl {
    boolean isPlaying();

    void stopPlay();

    void forceStopPlay();
}
