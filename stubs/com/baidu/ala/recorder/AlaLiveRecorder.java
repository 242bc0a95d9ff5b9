// Stand-in for the Ala live stream recorder (com.baidu.ala.recorder.AlaLiveRecorder): a device (camera
// and pusher). It keeps the camera face, flash, mirror and recording states it is told and reports
// camera/flash switches to its callbacks; its preview and chat player are plain views; nothing is
// captured or pushed; its RTC chat mode joins nothing (it starts at once, no media).
package com.baidu.ala.recorder;

import android.content.Context;
import android.view.View;

import com.baidu.ala.helper.AlaLiveRtcConfig;
import com.baidu.ala.recorder.video.AlaLiveVideoConfig;
import com.baidu.ala.recorder.video.VideoBeautyType;
import com.baidu.ala.recorder.video.VideoRecorderType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlaLiveRecorder {
    private final Context mContext;
    private final View mPreview;
    private final List<RecorderCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private boolean mIsBackCamera;
    private boolean mFlashOn;
    private boolean mPushMirror;
    private boolean mMute;
    private boolean mRecording;
    private AlaLiveRtcConfig mRtcConfig;

    public AlaLiveRecorder(Context context) {
        this(context, null, VideoRecorderType.CAMERA, VideoBeautyType.BEAUTY_NONE);
    }

    public AlaLiveRecorder(Context context, AlaLiveVideoConfig config, VideoRecorderType type, VideoBeautyType beautyType) {
        mContext = context;
        mPreview = new View(context);
    }

    public View getPreview() {
        return mPreview;
    }

    public void addRecorderCallback(RecorderCallback callback) {
        if (callback != null) {
            mCallbacks.add(callback);
        }
    }

    public void resetCameraFace(boolean isFront) {
        mIsBackCamera = !isFront;
    }

    public boolean isBackCamera() {
        return mIsBackCamera;
    }

    public void switchCamera() {
        mIsBackCamera = !mIsBackCamera;
        if (!mIsBackCamera) {
            mFlashOn = false;
        }
        for (RecorderCallback callback : mCallbacks) {
            callback.cameraSwitched(mIsBackCamera);
        }
    }

    public boolean isFlashingLightOpen() {
        return mFlashOn;
    }

    /** The flash works with the back camera only. */
    public void switchFlashingLight() {
        if (!mIsBackCamera) {
            return;
        }
        mFlashOn = !mFlashOn;
        for (RecorderCallback callback : mCallbacks) {
            callback.flashLightSwitched(mFlashOn);
        }
    }

    public boolean isPushMirror() {
        return mPushMirror;
    }

    public void setPushMirror(boolean mirror) {
        mPushMirror = mirror;
    }

    public boolean isMute() {
        return mMute;
    }

    public void startRecord() {
        mRecording = true;
    }

    public void stopRecord() {
        mRecording = false;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void setRtcConfig(AlaLiveRtcConfig config) {
        mRtcConfig = config;
    }

    /** The RTC chat push is a device and service that joins nothing here: it starts at once. */
    public boolean switchToRtcMode(int width, int height) {
        return true;
    }

    public void switchToCommonMode() {
        mRtcConfig = null;
    }

    /** 0: no RTC stream. */
    public int getRtcStreamStatus() {
        return 0;
    }

    /** The view the chat partner's stream plays in. */
    public View createPKPlayer() {
        return new View(mContext);
    }

    public void release() {
        mRecording = false;
        mCallbacks.clear();
    }
}
