// Stand-in for the edit SDK's picture-source renderer (com.baidu.ugc.editvideo.record.processor.renderer),
// a GL renderer: it draws the photo video's current picture into a texture of the view's size
// (the drawing is the GPU's); it keeps the source, the size and the texture it hands out.
package com.baidu.ugc.editvideo.record.processor.renderer;

import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.record.source.IMediaDataSource;
import com.baidu.ugc.editvideo.record.source.multimedia.IMultiMediaChangeFrame;

public class MultiMediaRenderer {

    private IMediaDataSource.IMultiMediaDataSource mDataSource;
    private IMultiMediaChangeFrame mChangeFrame;
    private FullFrameRect mFullFrameRect2D;
    private int mOutputTextureId;
    private int mWidth;
    private int mHeight;
    private long mPosition;

    public void setMultiMediaDataSource(IMediaDataSource.IMultiMediaDataSource dataSource) {
        mDataSource = dataSource;
    }

    public void setMultiMediaChangeFrame(IMultiMediaChangeFrame changeFrame) {
        mChangeFrame = changeFrame;
    }

    public void init(FullFrameRect fullFrameRectExt, FullFrameRect fullFrameRect2D) {
        mFullFrameRect2D = fullFrameRect2D;
        if (fullFrameRect2D != null) {
            mOutputTextureId = fullFrameRect2D.createTexture2DObject();
        }
        if (mDataSource != null) {
            mDataSource.onInit(fullFrameRect2D, true);
        }
    }

    public void onSurfaceChanged(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getOutputTextureId() {
        return mOutputTextureId;
    }

    public int getOutputWidth() {
        return mWidth;
    }

    public int getOutputHeight() {
        return mHeight;
    }

    public void seek(long position) {
        mPosition = position;
    }

    public void reset() {
        mPosition = 0;
    }

    public void release() {
        mOutputTextureId = 0;
        if (mDataSource != null) {
            mDataSource.onRelease();
        }
    }
}
