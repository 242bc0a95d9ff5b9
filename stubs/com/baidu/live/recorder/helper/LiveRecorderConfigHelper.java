// Stand-in for the Ala SDK's recorder settings helper (com.baidu.live.recorder.helper.LiveRecorderConfigHelper):
// the video settings for a recording level (chat previews use the small ones).
package com.baidu.live.recorder.helper;

import com.baidu.ala.recorder.video.AlaLiveVideoConfig;

public final class LiveRecorderConfigHelper {
    private static final LiveRecorderConfigHelper INSTANCE = new LiveRecorderConfigHelper();

    public static LiveRecorderConfigHelper getInstance() {
        return INSTANCE;
    }

    /** level 1..4 (higher is larger), for a live or a chat; width and height swap for landscape. */
    public AlaLiveVideoConfig genVideoConfig(int level, int type, boolean isLandscape) {
        AlaLiveVideoConfig config = new AlaLiveVideoConfig();
        int step = Math.max(1, Math.min(4, level));
        int shortSide = 180 * step;
        int longSide = 320 * step;
        config.width = isLandscape ? longSide : shortSide;
        config.height = isLandscape ? shortSide : longSide;
        config.bitrate = 300 * step;
        config.isLandscape = isLandscape;
        return config;
    }
}
