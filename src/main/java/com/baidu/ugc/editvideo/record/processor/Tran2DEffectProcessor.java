package com.baidu.ugc.editvideo.record.processor;

import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;

import javax.microedition.khronos.opengles.GL10;

/** The photo video's 2D transition step; the transition is drawn by the GPU, the frame goes on as it is. */
public class Tran2DEffectProcessor extends PreviewProcessor {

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
