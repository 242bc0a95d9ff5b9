package com.baidu.searchbox.video.videoplayer.vplayer;

/**
 * What the host set on a VPlayer through its commands: the player features and whether the
 * barrage is on.
 */
public class VPlayerSettings {
    public String mPlayerFeature;
    public boolean mDanmuOn;
    public boolean mDanmuOnInside;
}
