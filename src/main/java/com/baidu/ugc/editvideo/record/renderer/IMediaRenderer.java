package com.baidu.ugc.editvideo.record.renderer;

import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.record.IMediaLifeCycle;
import com.baidu.ugc.editvideo.record.entity.GLViewPortLocation;

import javax.microedition.khronos.opengles.GL10;

/**
 * One layer that MediaGLRenderer draws on each frame, after the effect processors.
 */
public interface IMediaRenderer extends IMediaLifeCycle {

    /** What a renderer or processor may ask of the screen that owns the GL view. */
    interface IMediaRendererAction {
        void rendererRequestRenderer();

        void surfaceCreateFollowRecord();
    }

    void onSurfaceCreate(FullFrameRect fullFrameRectEXT, FullFrameRect fullFrameRect2D);

    void onSurfaceChanged(GL10 gl, int width, int height);

    void onGLLocation(GLViewPortLocation location);

    void onDrawFrame(int textureId, float[] matrix);

    void setTextureMode(int mode);

    void setScaleAndTranslate(float scale, float translateX, float translateY, float rotate);

    void setEnable(boolean enable);
}
