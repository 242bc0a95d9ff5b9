package com.baidu.ugc.editvideo.record.processor;

/**
 * Base of the effect processors: keeps the preview size and the texture modes; a step that does
 * not change the texture hands on the mode it was given.
 */
public abstract class PreviewProcessor implements IEffectProcessor {

    protected int mPreviewWidth;
    protected int mPreviewHeight;
    protected int mInputTextureMode;

    @Override
    public void onReceiveCameraNV21Byte(byte[] data) {
    }

    @Override
    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    @Override
    public void setInputTextureMode(int mode) {
        mInputTextureMode = mode;
    }

    @Override
    public int getOutputTextureMode() {
        return mInputTextureMode;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void release() {
    }

    @Override
    public void onDestroy() {
        release();
    }
}
