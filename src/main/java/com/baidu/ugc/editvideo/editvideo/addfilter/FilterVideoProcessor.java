package com.baidu.ugc.editvideo.editvideo.addfilter;

import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.record.processor.PreviewProcessor;

import javax.microedition.khronos.opengles.GL10;

/**
 * The edit preview's colour filter step: keeps the filter's lookup table (null for none); the
 * GPU applies it, the frame's texture goes on.
 */
public class FilterVideoProcessor extends PreviewProcessor {

    private String mFilterPath;

    public void setFilter(String lutPath) {
        mFilterPath = lutPath;
    }

    public String getFilter() {
        return mFilterPath;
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
}
