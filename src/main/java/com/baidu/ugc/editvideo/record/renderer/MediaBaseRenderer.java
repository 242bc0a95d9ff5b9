/*
 * Receives the two shared full-screen drawers at surface creation. On each frame it stores the
 * texture and matrix, then draws with the external-texture drawer when the mode is 0 and with the
 * 2D drawer otherwise. onRecord reuses the stored texture, matrix and drawer choice to feed the
 * encoder, so it relies on an earlier onDrawFrame. setEnable gates only the screen drawing, not
 * the stored frame or recording.
 */
package com.baidu.ugc.editvideo.record.renderer;

import android.graphics.SurfaceTexture;

import com.baidu.ugc.editvideo.faceunity.encoder.TextureMovieEncoder;
import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.record.a_2;
import com.baidu.ugc.editvideo.record.entity.GLViewPortLocation;

import javax.microedition.khronos.opengles.GL10;

/**
 * The plain renderer: draws the frame it is given full screen and hands that frame to the
 * encoder while recording. Subclasses add layers.
 */
public class MediaBaseRenderer implements IMediaRenderer, a_2 {

    protected FullFrameRect mFullScreenEXT;
    protected FullFrameRect mFullScreen2D;
    protected int mTextureId;
    protected float[] mMtx;
    protected int mTextureMode;
    protected int mSurfaceWidth;
    protected int mSurfaceHeight;
    protected GLViewPortLocation mGLViewPortLocation;
    protected boolean mEnable = true;

    @Override
    public void onSurfaceCreate(FullFrameRect fullFrameRectEXT, FullFrameRect fullFrameRect2D) {
        mFullScreenEXT = fullFrameRectEXT;
        mFullScreen2D = fullFrameRect2D;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    @Override
    public void onGLLocation(GLViewPortLocation location) {
        mGLViewPortLocation = location;
    }

    @Override
    public void onDrawFrame(int textureId, float[] matrix) {
        // Stored even when disabled, so onRecord can still hand on the latest frame.
        mTextureId = textureId;
        mMtx = matrix;
        // Mode 0 picks the external-texture drawer and any other value picks the 2D drawer. Before
        // onSurfaceCreate both drawers are null, and nothing is drawn.
        FullFrameRect rect = mTextureMode == 0 ? mFullScreenEXT : mFullScreen2D;
        if (mEnable && rect != null) {
            rect.drawFrame(textureId, matrix);
        }
    }

    @Override
    public void setTextureMode(int mode) {
        mTextureMode = mode;
    }

    @Override
    public void setScaleAndTranslate(float scale, float translateX, float translateY, float rotate) {
    }

    @Override
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRecord(TextureMovieEncoder encoder, SurfaceTexture surfaceTexture) {
        // Uses the same drawer rule as onDrawFrame, with the last frame's texture and matrix,
        // before signalling the encoder with the surface texture.
        encoder.setTextureId(mTextureMode == 0 ? mFullScreenEXT : mFullScreen2D, mTextureId, mMtx);
        encoder.frameAvailable(surfaceTexture);
    }
}
