/*
 * Draws a translucent overlay on top of the preview, using either a capture of the current
 * framebuffer or a bitmap supplied from outside. Callers request an overlay through handle or
 * setShadowBitmap, which set mShadowStatus. The GL thread, in onDrawFrame, uploads the image to
 * mShadowTextureId and moves the status to READY_TO_SHOW. From then on every enabled frame blends
 * the texture at alpha 0.3 over the viewport until cancel resets it. onSurfaceCreate must run
 * before onSurfaceChanged and onDrawFrame, and onGLLocation must be set before anything is drawn.
 */
package com.baidu.ugc.record;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.AsyncTask;

import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.faceunity.gles.GlUtil;
import com.baidu.ugc.editvideo.record.entity.GLViewPortLocation;
import com.baidu.ugc.editvideo.record.renderer.IMediaRenderer;
import com.baidu.ugc.utils.BdFileHelper;
import com.baidu.ugc.utils.StringUtils;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 以半透明方式叠加渲染上一帧（或指定图片）的预览图
 */
public class ShadowImageRenderer implements IMediaRenderer {
    /**
     * Status values are written by caller threads and read by the GL thread in onDrawFrame.
     */
    public static int SHADOW_STATUS_NONE = 0;//初始
    public static int SHADOW_STATUS_REQUEST_FROM_LAST_FRAME = 1;//从当前画面截取预览图
    public static int SHADOW_STATUS_REQUEST_FROM_LAST_FILE = 2;//使用外部设置的图片作为预览图
    public static int SHADOW_STATUS_READY_TO_SHOW = 3;//准备显示
    private GLViewPortLocation mGLViewPortLocation;
    private FullFrameRect mFullScreen2D;//全屏渲染，用来绘制预览图的全屏展示用
    private int mSurfaceViewWidth;//surfaceview的宽度
    private int mSurfaceViewHeight;//surfaceview的高度
    private Bitmap mShadowBitmap = null;
    private int mShadowTextureId;
    /**
     * Volatile so the GL thread sees requests made without a lock; check-then-set transitions are
     * also guarded by synchronizing on this.
     */
    private volatile int mShadowStatus = SHADOW_STATUS_NONE;
    private boolean isEnable = false;
    /**
     * Target file for a one-time JPEG save of the next captured frame; it is cleared after that
     * save.
     */
    private String mSaveShadowImagePath;

    @Override
    public void onSurfaceCreate(FullFrameRect fullScreenEXT, FullFrameRect fullScreen2D) {
        this.mFullScreen2D = fullScreen2D;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mSurfaceViewWidth = width;
        mSurfaceViewHeight = height;

        // Allocates an empty RGBA texture the size of the surface; this needs mFullScreen2D, so
        // onSurfaceCreate must have run first.
        mShadowTextureId = mFullScreen2D.createTexture2DObject();
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void onGLLocation(GLViewPortLocation location) {
        mGLViewPortLocation = location;
    }

    /**
     * Synchronized so the reset cannot interleave with the GL thread's locked re-checks; nulling
     * the bitmap also stops drawing, since the draw step requires a non-null mShadowBitmap.
     */
    public synchronized void cancel() {
        mShadowStatus = SHADOW_STATUS_NONE;
        mShadowBitmap = null;
    }

    /**
     * The capture happens on the next enabled onDrawFrame; a path rejected by StringUtils.isNull
     * skips the save.
     */
    public void handle(String recordPath) {
        this.mSaveShadowImagePath = recordPath;
        mShadowStatus = SHADOW_STATUS_REQUEST_FROM_LAST_FRAME;
    }

    /**
     * A null bitmap leaves the status unchanged.
     */
    public synchronized void setShadowBitmap(Bitmap shadowBitmap) {
        this.mShadowBitmap = shadowBitmap;
        if (mShadowBitmap != null) {
            mShadowStatus = SHADOW_STATUS_REQUEST_FROM_LAST_FILE;
        }
    }

    @Override
    public void onDrawFrame(int textureId, float[] mVMatrix) {
        // While disabled, pending requests are kept and handled once the renderer is enabled
        // again.
        if (!isEnable) {
            return;
        }
        // Snapshot so the upload and the later identity check refer to the same bitmap, even if
        // setShadowBitmap replaces it meanwhile.
        Bitmap fileBitmap = mShadowBitmap;
        if (mShadowStatus == SHADOW_STATUS_REQUEST_FROM_LAST_FRAME) {
            deleteShadowTexture();
            mShadowTextureId = mFullScreen2D.createTexture2DObject();
            // Reads back what has been drawn so far in the viewport rectangle; mGLViewPortLocation
            // must be non-null here.
            Bitmap shadowBitmap = saveOffscreenBitmapXY(mGLViewPortLocation.x, mGLViewPortLocation.y, mGLViewPortLocation.width, mGLViewPortLocation.height);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mShadowTextureId);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, shadowBitmap, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Re-checked under the lock: if cancel or setShadowBitmap changed the status during
            // the capture, the newer request wins and this capture is not kept.
            synchronized (this) {
                if (mShadowStatus == SHADOW_STATUS_REQUEST_FROM_LAST_FRAME) {
                    mShadowBitmap = shadowBitmap;
                    mShadowStatus = SHADOW_STATUS_READY_TO_SHOW;
                }
            }
            // The save runs even when the capture was superseded above.
            if(!StringUtils.isNull(mSaveShadowImagePath)){
                ShadowImageRenderer.save(mSaveShadowImagePath, shadowBitmap);
                mSaveShadowImagePath = null;
            }
        } else if (mShadowStatus == SHADOW_STATUS_REQUEST_FROM_LAST_FILE && fileBitmap != null) {
            deleteShadowTexture();
            mShadowTextureId = mFullScreen2D.createTexture2DObject();
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mShadowTextureId);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, fileBitmap, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            synchronized (this) {
                // Promotes only if no cancel or newer bitmap arrived since the snapshot; otherwise
                // the next frame uploads the newer one.
                if (mShadowStatus == SHADOW_STATUS_REQUEST_FROM_LAST_FILE && mShadowBitmap == fileBitmap) {
                    mShadowStatus = SHADOW_STATUS_READY_TO_SHOW;
                }
            }
        }

        if (mShadowStatus == SHADOW_STATUS_READY_TO_SHOW && mShadowBitmap != null) {
            GLES20.glViewport(mGLViewPortLocation.x, mGLViewPortLocation.y, mGLViewPortLocation.width, mGLViewPortLocation.height);
            GLES20.glEnable(GLES20.GL_BLEND);
            // The alpha set on the shared mFullScreen2D is restored to 1 afterwards, so later
            // draws through it stay opaque.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            mFullScreen2D.setAlpha(0.3f);
            mFullScreen2D.drawFrame(mShadowTextureId, GlUtil.IDENTITY_MATRIX);
            mFullScreen2D.setAlpha(1);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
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
    public void setTextureMode(int mode) {

    }

    @Override
    public void setScaleAndTranslate(float scale, float rotate, float translateX, float translateY) {

    }

    @Override
    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    private void deleteShadowTexture() {
        // Zero means no texture has been created yet.
        if (mShadowTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{mShadowTextureId}, 0);
        }
    }

    /**
     * Writes a quality-100 JPEG on an AsyncTask background thread so the GL thread is not blocked;
     * recycled bitmaps are skipped.
     */
    private static void save(final String path, final Bitmap bmp) {
        if (StringUtils.isNull(path) || bmp == null || bmp.isRecycled()) {
            return;
        }
        new AsyncTask<Object, Void, Void>() {
            @Override
            public Void doInBackground(Object... objs) {
                if (objs == null || objs.length != 2) {
                    return null;
                }
                if (objs[0] instanceof String && objs[1] instanceof Bitmap) {
                    BdFileHelper.saveToFile((Bitmap) objs[1], Bitmap.CompressFormat.JPEG, 100, (String) objs[0], false);
                }
                return null;
            }
        }.execute(path, bmp);
    }

    /**
     * 读取当前帧缓冲指定区域的像素并生成Bitmap
     */
    private static Bitmap saveOffscreenBitmapXY(int x, int y, int width, int height) {
        // glReadPixels fills RGBA bytes, which match the in-memory byte order of ARGB_8888 that
        // copyPixelsFromBuffer copies without conversion.
        IntBuffer ib = IntBuffer.allocate(width * height * 4);
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);
        int[] pixels = ib.array();

        //然后再根据数据建立Bitmap
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
        return bmp;
    }
}
