// Stand-in for the live SDK's ICameraOpAbility (not served by any registry): the pusher's camera, flash light, mirror and mute.
package com.baidu.live.liveroom.middleware.operation;

public interface ICameraOpAbility {
    IOperationCameraCallback getOperationCameraCallback();

    IOperationFlashingLightCallback getOperationFlashingLightCallback();

    IOperationMirrorCallback getOperationMirrorCallback();

    IOperationMuteCallback getOperationMuteCallback();

    IOperationCameraListener getOperationCameraListener();

    IOperationFlashingLightListener getOperationFlashingLightListener();

    IOperationMirrorListener getOperationMirrorListener();

    IOperationMuteListener getOperationMuteListener();

    void setOperationCameraListener(IOperationCameraListener listener);

    void setOperationFlashingLightListener(IOperationFlashingLightListener listener);

    void setOperationMirrorListener(IOperationMirrorListener listener);

    void setOperationMuteListener(IOperationMuteListener listener);

    /** Tells each listener that the ability ends. */
    void onDestroy();
}
