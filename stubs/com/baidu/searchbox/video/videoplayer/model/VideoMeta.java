// Stand-in for the video player's video meta (com.baidu.searchbox.video.videoplayer.model): the content type of what
// plays.
package com.baidu.searchbox.video.videoplayer.model;

public class VideoMeta {
    public String mContentType;
}
