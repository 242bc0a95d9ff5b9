// Stand-in for the live SDK's ICameraOpAbility (not served by any registry): the pusher's camera, flash light, mirror and mute.
package com.baidu.live.liveroom.middleware.operation;

public interface ICameraOpAbility {
    interface CameraCallback {
        boolean isBackCamera();

        void switchCamera();
    }

    interface FlashingLightCallback {
        boolean isFlashingLightEnable();

        boolean isFlashingLightOpen();

        void switchFlashingLight();
    }

    interface MirrorCallback {
        boolean isMirrorEnable();

        boolean isPushMirror();

        void setPushMirror(boolean pushMirror);
    }

    interface MuteCallback {
        boolean isMute();

        void setMute(boolean mute);
    }

    CameraCallback getOperationCameraCallback();

    FlashingLightCallback getOperationFlashingLightCallback();

    MirrorCallback getOperationMirrorCallback();

    MuteCallback getOperationMuteCallback();

    void setOperationCameraListener(IOperationCameraListener listener);

    void setOperationFlashingLightListener(IOperationFlashingLightListener listener);

    void setOperationMirrorListener(IOperationMirrorListener listener);

    void setOperationMuteListener(IOperationMuteListener listener);
}
