// Stand-in for the feed SDK's muted auto-play contract (com.baidu.searchbox.feed.template.tplinterface): a feed row that
// can play its video muted while it is on screen.
package com.baidu.searchbox.feed.template.tplinterface;

public interface IMuteVideoPlayer {
    boolean isSupportAutoPlay();

    /** True when the row is visible enough to play. */
    boolean isInPlayScale();

    boolean isPlaying();

    boolean isCompletePlayed();

    /** True when this row's position is not to be auto-played. */
    boolean filterVideoPos();

    void play();

    void pause();

    void stop();

    /** The row's video entity; its type belongs to the feed module, so it is seen here as an Object. */
    Object getVideoEntity();
}
