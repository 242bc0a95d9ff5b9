// Stand-in for the capture SDK's music-clip guide setting (com.baidu.ugc.bean): whether the hint
// to trim the chosen music shows, and for how many seconds. Nothing in the module sets it, so
// it keeps its defaults (off, 3 s).
package com.baidu.ugc.bean;

public class MusicGuideEntity {
    private static final MusicGuideEntity sUpdateGuideEntity = new MusicGuideEntity();

    public boolean isShow;
    public int showTime = 3;

    public static MusicGuideEntity getUpdateGuideEntity() {
        return sUpdateGuideEntity;
    }

    public static boolean isShowMusicClipGuide() {
        return sUpdateGuideEntity.isShow;
    }
}
