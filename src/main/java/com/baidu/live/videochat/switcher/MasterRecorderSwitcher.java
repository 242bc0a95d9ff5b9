/*
 * Moves the host's recorder between normal pushing and RTC co-streaming and supplies the views to
 * show. switchToRtc needs setLiveRecorder first; on success it creates the partner's player view,
 * which switchToCommon and onDestroy clear. It also answers the AVTS status queries the chat model
 * makes through AvtsStatusCallback.
 */
package com.baidu.live.videochat.switcher;

import android.view.View;

import com.baidu.ala.helper.AlaLiveRtcConfig;
import com.baidu.ala.recorder.AlaLiveRecorder;
import com.baidu.live.data.AlaAvtsConfigInfo;
import com.baidu.live.data.AlaAvtsData;
import com.baidu.live.videochat.model.AvtsStatusCallback;
import com.baidu.live.videochat.recorder.LiveRecorderHelper;

/**
 * Host side: moves the host's recorder between the common push and the RTC chat push, and hands
 * out the recorder's preview and the chat partner's player view.
 */
public class MasterRecorderSwitcher implements AvtsStatusCallback {
    private AlaLiveRecorder mLiveRecorder;
    private View mPlayerView;
    private boolean mIsRtcStarted;

    public void setLiveRecorder(AlaLiveRecorder recorder) {
        mLiveRecorder = recorder;
    }

    public boolean switchToRtc(AlaAvtsData avtsData, AlaAvtsConfigInfo configInfo) {
        if (mLiveRecorder == null) {
            return false;
        }
        AlaLiveRtcConfig rtcConfig = LiveRecorderHelper.initRtcConfig(avtsData, configInfo);
        mLiveRecorder.setRtcConfig(rtcConfig);
        // The started flag is whatever the recorder answers; on failure no player view is created
        // and false is returned.
        mIsRtcStarted = mLiveRecorder.switchToRtcMode(rtcConfig.width, rtcConfig.height);
        if (mIsRtcStarted) {
            mPlayerView = mLiveRecorder.createPKPlayer();
        }
        return mIsRtcStarted;
    }

    public void switchToCommon() {
        // Common mode is requested only after a successful RTC switch, but the flag and view are
        // cleared in every case.
        if (mLiveRecorder != null && mIsRtcStarted) {
            mLiveRecorder.switchToCommonMode();
        }
        mIsRtcStarted = false;
        mPlayerView = null;
    }

    public View getPreview() {
        return mLiveRecorder == null ? null : mLiveRecorder.getPreview();
    }

    public View getPlayerView() {
        return mPlayerView;
    }

    public boolean isRtcChatStarted() {
        return mIsRtcStarted;
    }

    @Override
    public int onGetAvtsConn() {
        // 1 while RTC is started, otherwise 0.
        return mIsRtcStarted ? 1 : 0;
    }

    @Override
    public int onGetAvtsFail() {
        // The recorder's RTC stream status, or 0 without a recorder.
        return mLiveRecorder == null ? 0 : mLiveRecorder.getRtcStreamStatus();
    }

    public void onDestroy() {
        switchToCommon();
        // Leaves RTC first, because switchToCommon needs the recorder that is dropped next.
        mLiveRecorder = null;
    }
}
