/*
 * Composes the camera texture and a followed video's frame side by side, each taking half the
 * surface width, with mChangeTarget choosing which side the camera takes. onDrawFrame renders the
 * pair into the inherited offscreen texture at half height, centred vertically, then draws that
 * texture to the screen. onRecord renders the pair again at full height into a second offscreen
 * texture and hands that texture to the encoder. onRecord reuses the camera texture and matrix
 * saved by the latest onDrawFrame, and the player frame latched there, so it depends on
 * onDrawFrame having run first. The second texture is freed on pause and destroy along with the
 * inherited resources.
 */
package com.baidu.ugc.record;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.baidu.ugc.editvideo.faceunity.encoder.TextureMovieEncoder;
import com.baidu.ugc.editvideo.faceunity.gles.GlUtil;
import com.baidu.ugc.utils.BdLog;

public class BothScreenFollowRenderer extends FollowVideoRenderer {

    /**
     * Second offscreen target, used only for recorded frames; an mFBOTextureId2 of 0 means it is
     * not allocated.
     */
    private int[] mFramebuffers2 = new int[1];
    private int mFBOTextureId2;
    private int mFrameBuffer2;

    public BothScreenFollowRenderer(int rotation, OnSurfaceCreateListener listener) {
        super(rotation, listener);
    }

    /**
     * Allocates storage at the surface size read at this moment, so it must run after
     * onSurfaceChanged has set that size; it keeps that size until releaseFbo2 clears the id.
     */
    private void initFbo2() {
        if (mFBOTextureId2 == 0) {
            mFBOTextureId2 = mFullScreen2D.createTexture2DObject();
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                    mSurfaceViewWidth, mSurfaceViewHeight, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

            // Create a framebuffer object; the texture is attached when drawing.
            GLES20.glGenFramebuffers(1, mFramebuffers2, 0);
            mFrameBuffer2 = mFramebuffers2[0];
        }
    }

    private void releaseFbo2() {
        // A zero id means there is nothing to delete, so repeated pause or destroy calls do
        // nothing; clearing the id makes the next onRecord allocate again.
        if (mFBOTextureId2 == 0) {
            return;
        }
        GLES20.glDeleteFramebuffers(1, mFramebuffers2, 0);
        GLES20.glDeleteTextures(1, new int[] { mFBOTextureId2 }, 0);
        mFBOTextureId2 = 0;
    }

    @Override
    public void onDrawFrame(int texture, float[] mtx) {
        if (isEnable && mPlayerTextureId != 0) {
            try {
                // Saved for onRecord, which draws the camera from these fields instead of
                // receiving them.
                this.mTextureId = texture;
                this.mMtx = mtx;
                mPlayerSurfaceTexture.updateTexImage();
                mPlayerSurfaceTexture.getTransformMatrix(mPlayerMtx);

                initFbo();

                // Preview halves are half width and half height; for example on 1080x1920 each is
                // 540x960, placed at y = (1920-960)/2 = 480 so the pair sits centred.
                int w = mSurfaceViewWidth / 2;
                int h = mSurfaceViewHeight / 2;

                int vw = mPlayerWidth;
                int vh = mPlayerHeight;

                float scaleW = 1, scaleH = 1;

                //以配音视频比例放置渲染
                if (vw > vh || vw * 1.0f / vh < 9 * 1.0f / 16) {
                    scaleH = 1;
                    scaleW = vh * mSurfaceViewWidth * 1.0f / (vw * mSurfaceViewHeight);
                } else {
                    scaleW = 1;
                    scaleH = vw * mSurfaceViewHeight * 1.0f / (vh * mSurfaceViewWidth);
                }

                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                        GLES20.GL_COLOR_ATTACHMENT0,
                        GLES20.GL_TEXTURE_2D, mFBOTextureId, 0);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                // Swapped: camera on the left half and player on the right; otherwise the reverse.
                if (mChangeTarget) {
                    GLES20.glViewport(0, (mSurfaceViewHeight- h) / 2, w, h);
                    mFullScreen2D.drawFrame(texture, mtx);
                    GLES20.glViewport(w, (mSurfaceViewHeight- h) / 2, w, h);
                    mFullScreenEXT.setScale(scaleW, scaleH);
                    mFullScreenEXT.drawFrame(mPlayerTextureId, mPlayerMtx);
                    // Scale is reset so later draws through the same inherited quad are unscaled.
                    mFullScreenEXT.setScale(1.0f, 1.0f);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                } else {
                    GLES20.glViewport(w, (mSurfaceViewHeight - h) / 2, w, h);
                    mFullScreen2D.drawFrame(texture, mtx);
                    GLES20.glViewport(0, (mSurfaceViewHeight - h) / 2, w, h);
                    mFullScreenEXT.setScale(scaleW, scaleH);
                    mFullScreenEXT.drawFrame(mPlayerTextureId, mPlayerMtx);
                    mFullScreenEXT.setScale(1.0f, 1.0f);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                }

                // Restores the full viewport and shows the composed texture on the default
                // framebuffer.
                GLES20.glViewport(0, 0, mSurfaceViewWidth, mSurfaceViewHeight);
                mFullScreen2D.drawFrame(mFBOTextureId, GlUtil.IDENTITY_MATRIX);
            } catch (Throwable e) {
                BdLog.d("followvideo", e.toString());
            }
        }
    }

    @Override
    public void onRecord(TextureMovieEncoder encoder, SurfaceTexture textureEncoder) {
        initFbo2();

        int w = mSurfaceViewWidth / 2;
        // Unlike the preview, each half uses the full surface height, so the recorded frame has no
        // black bands above and below; the scales are computed the same way as in onDrawFrame.
        int h = mSurfaceViewHeight;

        int vw = mPlayerWidth;
        int vh = mPlayerHeight;

        float scaleW = 1, scaleH = 1;

        if (vw > vh || vw * 1.0f / vh < 9 * 1.0f / 16) {
            scaleH = 1;
            scaleW = vh * mSurfaceViewWidth * 1.0f / (vw * mSurfaceViewHeight);
        } else {
            scaleW = 1;
            scaleH = vw * mSurfaceViewHeight * 1.0f / (vh * mSurfaceViewWidth);
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer2);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mFBOTextureId2, 0);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Same side assignment as the preview.
        if (mChangeTarget) {
            GLES20.glViewport(0, 0, w, h);
            mFullScreen2D.drawFrame(mTextureId, mMtx);
            GLES20.glViewport(w, 0, w, h);
            mFullScreenEXT.setScale(scaleW, scaleH);
            mFullScreenEXT.drawFrame(mPlayerTextureId, mPlayerMtx);
            mFullScreenEXT.setScale(1.0f, 1.0f);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        } else {
            GLES20.glViewport(w, 0, w, h);
            mFullScreen2D.drawFrame(mTextureId, mMtx);
            GLES20.glViewport(0, 0, w, h);
            mFullScreenEXT.setScale(scaleW, scaleH);
            mFullScreenEXT.drawFrame(mPlayerTextureId, mPlayerMtx);
            mFullScreenEXT.setScale(1.0f, 1.0f);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

        // The encoder draws the recorded composite with an identity matrix, then is told a frame
        // is ready.
        encoder.setTextureId(mFullScreen2D, mFBOTextureId2, GlUtil.IDENTITY_MATRIX);
        encoder.frameAvailable(textureEncoder);
    }

    @Override
    public void onPause() {
        // The base release runs first, then the second target, so every texture this renderer
        // allocated is freed.
        super.onPause();
        releaseFbo2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseFbo2();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Zero sizes are ignored. Unlike the base class, the player size is stored as the raw
        // video size, swapped for 90 or 270 rotation, rather than fitted to a small window.
        if (width != 0 && height != 0) {
            //横屏拍
            int w = width;
            int h = height;
            //竖屏拍 视频肯定是竖屏的 交换宽高
            if (mFollowRecordRotation == 90 || mFollowRecordRotation == 270) {
                w = height;
                h = width;
            }
            mPlayerWidth = w;
            mPlayerHeight = h;
        }
    }

    @Override
    public boolean onTouchRecordVideo(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();

        int fx1 = 0;
        int fy1 = mSurfaceViewHeight / 4;

        int fx2 = mSurfaceViewWidth / 2;
        int fy2 = mSurfaceViewHeight * 3 / 4;
        if (x > fx1 && x < fx2) {
            if (y > fy1 && y < fy2) {
                return true;
            }
        }
        return false;
    }
}
