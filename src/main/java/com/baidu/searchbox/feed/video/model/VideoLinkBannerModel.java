package com.baidu.searchbox.feed.video.model;

/**
 * The banner that a video shows to lead to another page: its texts, picture, target, and when in
 * the playback it may show.
 */
public class VideoLinkBannerModel {
    public String mVideoTitle;
    public String mVideoDesc;
    public boolean mShowVideoIcon;
    public String mVideoPostImgUrl;
    public String mCmd;
    public String mTemplate;
    public String mExt;
    /** Set once the playback passed the show time. */
    public boolean mPlayedOverTarget;
    public VideoLinkBannerShowTimeModel mVideoLinkBannerShowTimeModel;

    /** When the banner shows: after a number of seconds or a percentage of the video, by type. */
    public static class VideoLinkBannerShowTimeModel {
        public String mVideoType;
        public String mSecond;
        public String mPercent;
    }
}
