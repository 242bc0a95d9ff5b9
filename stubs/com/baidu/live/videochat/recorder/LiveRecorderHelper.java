// Stand-in for the Ala video-chat SDK's recorder helper (com.baidu.live.videochat.recorder.LiveRecorderHelper):
// builds the RTC push settings from a chat's RTC address and settings and starts the recorder's RTC push.
package com.baidu.live.videochat.recorder;

import com.baidu.ala.helper.AlaLiveRtcConfig;
import com.baidu.ala.recorder.AlaLiveRecorder;
import com.baidu.live.data.AlaAvtsConfigInfo;
import com.baidu.live.data.AlaAvtsData;

public final class LiveRecorderHelper {
    private LiveRecorderHelper() {
    }

    public static AlaLiveRtcConfig initRtcConfig(AlaAvtsData avtsData, AlaAvtsConfigInfo configInfo) {
        AlaLiveRtcConfig config = new AlaLiveRtcConfig();
        if (avtsData != null) {
            config.serverIp = avtsData.ip;
            config.serverPort = avtsData.port;
            config.roomName = avtsData.roomName;
        }
        if (configInfo != null) {
            config.width = configInfo.width;
            config.height = configInfo.height;
            config.bitrate = configInfo.bitrate;
        }
        return config;
    }

    public static boolean startRtcRecord(AlaLiveRecorder recorder, AlaLiveRtcConfig config, String pushUrl) {
        if (recorder == null || config == null) {
            return false;
        }
        config.pushUrl = pushUrl;
        recorder.setRtcConfig(config);
        boolean started = recorder.switchToRtcMode(config.width, config.height);
        if (started) {
            recorder.startRecord();
        }
        return started;
    }
}
