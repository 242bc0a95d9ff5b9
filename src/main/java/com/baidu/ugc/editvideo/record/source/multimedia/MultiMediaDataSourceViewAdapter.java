/*
 * Connects the multimedia renderer to a GL preview: on each draw it hands the renderer's output
 * texture and size to the preview's update-texture listener. On a frame change it queues
 * preparation of the next item's texture through that listener and forwards the duration to an
 * outer callback. The listener must be set before the surface is created, since renderer init
 * takes its FullFrameRect from it. The data source is held both here and by the renderer.
 */
package com.baidu.ugc.editvideo.record.source.multimedia;

import com.baidu.ugc.editvideo.record.preview.GLMediaPreviewView;
import com.baidu.ugc.editvideo.record.processor.renderer.MultiMediaRenderer;
import com.baidu.ugc.editvideo.record.source.IDataSourceView;
import com.baidu.ugc.editvideo.record.source.IMediaDataSource;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MultiMediaDataSourceViewAdapter implements
        IDataSourceView.IMultiMediaDataSourceView, IMultiMediaChangeFrame {

    private MultiMediaRenderer mInnerRenderer;
    private IMediaDataSource.IMultiMediaDataSource iMultiMediaDataSource;
    private IMultiMediaChangeFrame iMultiMediaChangeFrame;
    private GLMediaPreviewView.OnDrawUpdateTextureListener mUpdateTextureListener;

    /**
     * Registers itself as the renderer's frame-change callback.
     */
    public MultiMediaDataSourceViewAdapter() {
        mInnerRenderer = new MultiMediaRenderer();
        mInnerRenderer.setMultiMediaChangeFrame(this);
    }

    private void release() {
        mInnerRenderer.release();
    }

    @Override
    public void onChangeFrame(final long duration) {
        if (mUpdateTextureListener != null) {
            mUpdateTextureListener.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (iMultiMediaDataSource != null) {
                        iMultiMediaDataSource.getNextMultiMediaData();
                    }
                }
            });
        }
        if (iMultiMediaChangeFrame != null) {
            iMultiMediaChangeFrame.onChangeFrame(duration);
        }
    }

    @Override
    public void onDestroy() {
        // The renderer is released and then dropped, so no other method may be called after this.
        release();
        iMultiMediaChangeFrame = null;
        iMultiMediaDataSource = null;
        mInnerRenderer = null;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Without a listener nothing is handed on and the renderer's output is not shown.
        if (mUpdateTextureListener != null) {
            mUpdateTextureListener.setUpdateTexture(
                    mInnerRenderer.getOutputTextureId(), mInnerRenderer.getOutputWidth(),
                    mInnerRenderer.getOutputHeight());
        }
    }

    @Override
    public void onPause() {
        // Releases the renderer's resources first, then resets its state.
        release();
        reset();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mInnerRenderer.onSurfaceChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Without a listener the renderer is not initialized at all.
        if (mUpdateTextureListener != null) {
            mInnerRenderer.init(null, mUpdateTextureListener.getFullFrameRect2D());
        }
    }

    public void reset() {
        mInnerRenderer.reset();
    }

    public void seek(long seekTime) {
        mInnerRenderer.seek(seekTime);
    }

    public void setIMultiMediaChangeFrame(IMultiMediaChangeFrame iMultiMediaChangeFrame) {
        this.iMultiMediaChangeFrame = iMultiMediaChangeFrame;
    }

    public void setIMultiMediaDataSource(IMediaDataSource.IMultiMediaDataSource iMultiMediaDataSource) {
        // Kept here for queuing the next item and also handed to the renderer for drawing.
        this.iMultiMediaDataSource = iMultiMediaDataSource;
        mInnerRenderer.setMultiMediaDataSource(iMultiMediaDataSource);
    }

    public void setOnDrawUpdateTextureListener(
            GLMediaPreviewView.OnDrawUpdateTextureListener onDrawUpdateTextureListener) {
        mUpdateTextureListener = onDrawUpdateTextureListener;
    }

}
