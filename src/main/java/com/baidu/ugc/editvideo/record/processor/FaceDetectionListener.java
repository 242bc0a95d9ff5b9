package com.baidu.ugc.editvideo.record.processor;

/** Told whether the face tracker sees a face in the camera picture. */
public interface FaceDetectionListener {
    void onFaceDetected(boolean detected);
}
