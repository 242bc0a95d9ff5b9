package com.baidu.ugc.editvideo.record.processor;

import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;

import javax.microedition.khronos.opengles.GL10;

/**
 * One effect step of the capture renderer: takes a texture and gives the texture to draw on.
 */
public interface IEffectProcessor {
    void onSurfaceCreate(FullFrameRect fullFrameRectEXT, FullFrameRect fullFrameRect2D);

    void onSurfaceChanged(GL10 gl, int width, int height);

    int onProcessFrame(int textureId, float[] matrix);

    void onReceiveCameraNV21Byte(byte[] data);

    void setPreviewSize(int width, int height);

    void setInputTextureMode(int mode);

    int getOutputTextureMode();

    void onResume();

    void onPause();

    void release();

    void onDestroy();
}
