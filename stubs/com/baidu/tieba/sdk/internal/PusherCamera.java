// Stand-in for the live SDK pusher's camera ability (ICameraOpAbility, which the host page hands the host's room): the
// pusher is a device here, so this only keeps the state that the switches ask for and reports each change to the
// listener the room set: the front camera at start, the flash light only on the back camera and the mirror only on
// the front one; mute always succeeds.
package com.baidu.tieba.sdk.internal;

import com.baidu.live.liveroom.middleware.operation.ICameraOpAbility;
import com.baidu.live.liveroom.middleware.operation.IOperationCameraCallback;
import com.baidu.live.liveroom.middleware.operation.IOperationCameraListener;
import com.baidu.live.liveroom.middleware.operation.IOperationFlashingLightCallback;
import com.baidu.live.liveroom.middleware.operation.IOperationFlashingLightListener;
import com.baidu.live.liveroom.middleware.operation.IOperationMirrorCallback;
import com.baidu.live.liveroom.middleware.operation.IOperationMirrorListener;
import com.baidu.live.liveroom.middleware.operation.IOperationMuteCallback;
import com.baidu.live.liveroom.middleware.operation.IOperationMuteListener;

final class PusherCamera implements ICameraOpAbility, IOperationCameraCallback, IOperationFlashingLightCallback,
        IOperationMirrorCallback, IOperationMuteCallback {
    private boolean mBack;
    private boolean mFlash;
    private boolean mMirror;
    private boolean mMute;
    private IOperationCameraListener mCameraListener;
    private IOperationFlashingLightListener mFlashListener;
    private IOperationMirrorListener mMirrorListener;
    private IOperationMuteListener mMuteListener;

    @Override
    public boolean isBackCamera() {
        return mBack;
    }

    @Override
    public void switchCamera() {
        mBack = !mBack;
        mFlash = false;
        if (mCameraListener != null) {
            mCameraListener.onStatusChanged(mBack);
        }
        if (mFlashListener != null) {
            mFlashListener.onStatusChanged(isFlashingLightEnable(), mFlash);
        }
        if (mMirrorListener != null) {
            mMirrorListener.onStatusChanged(isMirrorEnable(), mMirror);
        }
    }

    @Override
    public boolean isFlashingLightEnable() {
        return mBack;
    }

    @Override
    public boolean isFlashingLightOpen() {
        return mFlash;
    }

    @Override
    public void switchFlashingLight() {
        mFlash = mBack && !mFlash;
        if (mFlashListener != null) {
            mFlashListener.onStatusChanged(isFlashingLightEnable(), mFlash);
        }
    }

    @Override
    public boolean isMirrorEnable() {
        return !mBack;
    }

    @Override
    public boolean isPushMirror() {
        return mMirror;
    }

    @Override
    public void setPushMirror(boolean pushMirror) {
        mMirror = pushMirror;
        if (mMirrorListener != null) {
            mMirrorListener.onStatusChanged(isMirrorEnable(), mMirror);
        }
    }

    @Override
    public boolean isMute() {
        return mMute;
    }

    @Override
    public void setMute(boolean mute) {
        mMute = mute;
        if (mMuteListener != null) {
            mMuteListener.onSwitchMuteSuccess(mute);
        }
    }

    @Override
    public IOperationCameraCallback getOperationCameraCallback() {
        return this;
    }

    @Override
    public IOperationFlashingLightCallback getOperationFlashingLightCallback() {
        return this;
    }

    @Override
    public IOperationMirrorCallback getOperationMirrorCallback() {
        return this;
    }

    @Override
    public IOperationMuteCallback getOperationMuteCallback() {
        return this;
    }

    @Override
    public IOperationCameraListener getOperationCameraListener() {
        return mCameraListener;
    }

    @Override
    public IOperationFlashingLightListener getOperationFlashingLightListener() {
        return mFlashListener;
    }

    @Override
    public IOperationMirrorListener getOperationMirrorListener() {
        return mMirrorListener;
    }

    @Override
    public IOperationMuteListener getOperationMuteListener() {
        return mMuteListener;
    }

    @Override
    public void setOperationCameraListener(IOperationCameraListener listener) {
        mCameraListener = listener;
    }

    @Override
    public void setOperationFlashingLightListener(IOperationFlashingLightListener listener) {
        mFlashListener = listener;
    }

    @Override
    public void setOperationMirrorListener(IOperationMirrorListener listener) {
        mMirrorListener = listener;
    }

    @Override
    public void setOperationMuteListener(IOperationMuteListener listener) {
        mMuteListener = listener;
    }

    @Override
    public void onDestroy() {
        if (mCameraListener != null) {
            mCameraListener.onDestroy();
        }
        if (mFlashListener != null) {
            mFlashListener.onDestroy();
        }
        if (mMirrorListener != null) {
            mMirrorListener.onDestroy();
        }
        if (mMuteListener != null) {
            mMuteListener.onDestroy();
        }
    }
}
