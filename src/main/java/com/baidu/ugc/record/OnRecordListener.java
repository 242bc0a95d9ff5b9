/*
 * Extends the encoder status listener with callbacks for camera size, init success, camera open
 * and switch results, and certificate errors.
 */
package com.baidu.ugc.record;

import com.baidu.ugc.editvideo.faceunity.encoder.TextureMovieEncoder;

public interface OnRecordListener extends TextureMovieEncoder.OnEncoderStatusUpdateListener {

    void onCameraSizeChange(int width, int height);

    void onInitSuccess();

    void onCameraOpenResult(boolean isSuccess);

    @Deprecated
    void onCameraSwitchResult(boolean isFrontCamera);

    void onSDKCertificateError();

}
