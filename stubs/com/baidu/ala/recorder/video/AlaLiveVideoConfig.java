// Stand-in for the Ala recorder's video settings (com.baidu.ala.recorder.video.AlaLiveVideoConfig).
package com.baidu.ala.recorder.video;

public class AlaLiveVideoConfig {
    public int width;
    public int height;
    public int bitrate;
    public boolean isLandscape;
}
