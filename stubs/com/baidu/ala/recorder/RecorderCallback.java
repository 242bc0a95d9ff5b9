// Stand-in for the Ala live recorder's event callback (com.baidu.ala.recorder.RecorderCallback).
package com.baidu.ala.recorder;

import com.baidu.ala.helper.AlaLiveDebugInfo;

public interface RecorderCallback {
    void onRtcConnected(int status);

    void onError(int errorCode, String msg);

    void streamStateReceived(int stat0, boolean b1, int stat, boolean b2);

    void streamLostPackageRateReceived(double lossRate);

    void onDebugInfo(AlaLiveDebugInfo debug);

    void cameraSwitched(boolean isBackCamera);

    void flashLightSwitched(boolean isFlashLightOn);

    void onPKPlayerFirstFrame();

    void onVideoCollectionStart(boolean isVideoCapture, int width, int height);

    void onVideoCollectionStop();

    void onAudioOpened(boolean isOpenSuccess);

    void onFaceUnityEvent(int what, int arg1, Object data);
}
