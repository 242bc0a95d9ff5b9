// Stand-in for the video player's control settings (com.baidu.searchbox.video.videoplayer.settings): the player's
// feature flags and whether bullet comments are on.
package com.baidu.searchbox.video.videoplayer.settings;

public class VideoControlSettings {
    public String mPlayerFeature = "";
    public boolean mDanmuOn;
    public boolean mDanmuOnInside;
}
