package com.baidu.searchbox.feed.model;

/**
 * A video row of the feed: a news row with its video, and whether the videos related to it
 * were already asked for.
 */
public class FeedItemDataTabVideo extends FeedItemDataNews {
    public boolean mIsRecommended;

    /**
     * What the player and its logs know of the row's video.
     */
    public static class VideoInfoEntity {
        public String mVid;
        public String mTitle;
        public String mPosterImage;
        public String mExtLog;
    }
}
