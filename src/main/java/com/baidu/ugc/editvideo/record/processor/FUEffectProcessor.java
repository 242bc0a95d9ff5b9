package com.baidu.ugc.editvideo.record.processor;

import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.filter.FilterValue;
import com.baidu.ugc.editvideo.record.renderer.IMediaRenderer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The edit preview's beauty filter step: keeps the filter chosen (the face effects engine draws
 * it on the GPU) and asks the preview to draw again when it changes.
 */
public class FUEffectProcessor extends PreviewProcessor {

    private FilterValue mFilter;
    private IMediaRenderer.IMediaRendererAction mRendererAction;
    private String mPreTab;

    public void setFilter(FilterValue filter) {
        mFilter = filter;
        if (mRendererAction != null) {
            mRendererAction.rendererRequestRenderer();
        }
    }

    public FilterValue getFilter() {
        return mFilter;
    }

    public void setRendererAction(IMediaRenderer.IMediaRendererAction rendererAction) {
        mRendererAction = rendererAction;
    }

    public void setPreTab(String preTab) {
        mPreTab = preTab;
    }

    @Override
    public void onSurfaceCreate(FullFrameRect fullFrameRectEXT, FullFrameRect fullFrameRect2D) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public int onProcessFrame(int textureId, float[] matrix) {
        return textureId;
    }

    @Override
    public void release() {
        mRendererAction = null;
    }
}
