/*
 * Overlays a followed video on the camera preview in picture-in-picture form, or the reverse when
 * mChangeTarget is set. onSurfaceCreate makes an external texture and wraps it in a SurfaceTexture
 * handed to the listener, which receives the player's frames. Each onDrawFrame latches the newest
 * frame, draws camera and player into a surface-sized offscreen texture, and draws that texture to
 * the screen. onRecord passes the same offscreen texture to the encoder, so recording shows what
 * the last preview frame showed. setVideoLocation and onVideoSizeChanged set the small window's
 * place and size, and the touch methods hit-test that window to swap roles; pause and destroy free
 * the GL resources.
 */
package com.baidu.ugc.record;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.baidu.ugc.editvideo.faceunity.encoder.TextureMovieEncoder;
import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.faceunity.gles.GlUtil;
import com.baidu.ugc.editvideo.faceunity.gles.Texture2dProgram;
import com.baidu.ugc.editvideo.player.IPlayer;
import com.baidu.ugc.editvideo.record.entity.GLViewPortLocation;
import com.baidu.ugc.editvideo.record.renderer.MediaBaseRenderer;
import com.baidu.ugc.editvideo.record.source.IDataSourceView;
import com.baidu.ugc.utils.BdLog;

import javax.microedition.khronos.opengles.GL10;

public class FollowVideoRenderer extends MediaBaseRenderer implements IDataSourceView.IPlayerDataSourceView {

    public SurfaceTexture mPlayerSurfaceTexture;
    public int mPlayerTextureId;
    public FullFrameRect mFullScreenEXT;
    /**
     * Size of the player's small window in pixels; in swapped mode only its aspect decides whether
     * the full-screen player is letterboxed.
     */
    public int mPlayerWidth, mPlayerHeight;
    public float[] mPlayerMtx;
    public int mSurfaceViewWidth, mSurfaceViewHeight;
    /**
     * Rotation given at construction; 90 or 270 swaps the reported video width and height.
     */
    public int mFollowRecordRotation;

    public OnSurfaceCreateListener mOnSurfaceCreateListener;
    public boolean isEnable;
    /**
     * Added to the small window's drawn position but not to the touch boxes.
     */
    public int mXOffset;
    public int mYOffset;

    //是否切换大小屏
    public boolean mChangeTarget;
    /**
     * Top-left corner of the small window in top-down screen pixels, as used by the raw-coordinate
     * touch tests.
     */
    public int mPlayerLocationX, mPlayerLocationY;
    public GLViewPortLocation mGLViewPortLocation;
    /**
     * Box from setVideoLocation; it bounds the camera window when swapped and seeds the player
     * window's width in onVideoSizeChanged.
     */
    public int mSmallWindowDefaultWidth;
    public int mSmallWindowDefaultHeight;
    private FullFrameRect mBig2DRect;

    public int[] mFramebuffers = new int[1];
    /**
     * Zero means the offscreen texture and framebuffer are not allocated.
     */
    public int mFBOTextureId;
    public int mFrameBuffer;

    public FollowVideoRenderer(int rotation, OnSurfaceCreateListener listener) {
        mOnSurfaceCreateListener = listener;
        mFollowRecordRotation = rotation;
        mPlayerMtx = new float[16];
    }

    public void initFbo() {
        // Allocated lazily on the first draw after creation or after releaseFbo, so a size change
        // takes effect on the next frame.
        if (mFBOTextureId == 0) {
            mFBOTextureId = mFullScreen2D.createTexture2DObject();
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                    mSurfaceViewWidth, mSurfaceViewHeight, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

            // Create a framebuffer object; the texture is attached when drawing.
            GLES20.glGenFramebuffers(1, mFramebuffers, 0);
            mFrameBuffer = mFramebuffers[0];
        }
    }

    private void releaseFbo() {
        if (mFBOTextureId == 0) {
            return;
        }
        GLES20.glDeleteFramebuffers(1, mFramebuffers, 0);
        GLES20.glDeleteTextures(1, new int[]{mFBOTextureId}, 0);
        mFBOTextureId = 0;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (width != 0 && height != 0) {
            int w = width;
            int h = height;
            //竖屏拍 视频肯定是竖屏的 交换宽高
            if (mFollowRecordRotation == 90 || mFollowRecordRotation == 270) {
                w = height;
                h = width;
            }
            // Until setVideoLocation has given a size, the window starts from the default box.
            if (mPlayerWidth == 0 && mPlayerHeight == 0) {
                mPlayerWidth = mSmallWindowDefaultWidth;
                mPlayerHeight = mSmallWindowDefaultHeight;
            }
            // Landscape video takes the box height as its width, and the height then follows the
            // video's aspect. For example with a 360x640 box, a 1280x720 video gets width 640 and
            // height 640*720/1280 = 360; a 720x1280 video keeps width 360 and gets 360*1280/720 =
            // 640.
            if (mSmallWindowDefaultWidth != 0 && mSmallWindowDefaultHeight != 0) {
                if (w > h) {
                    mPlayerWidth = mSmallWindowDefaultHeight;
                }
                mPlayerHeight = (int) (mPlayerWidth * h * 1.0f / w);
            }
        }
    }

    @Override
    public void setTextureMode(int mode) {

    }

    @Override
    public void setScaleAndTranslate(float scaleW, float scaleH, float translateX, float translateY) {

    }

    public void setOffset(int x, int y) {
        mXOffset = x;
        mYOffset = y;
    }

    @Override
    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        // Pause and destroy free the same resources; onDrawFrame then draws nothing, since
        // mPlayerTextureId is 0 until onSurfaceCreate runs again.
        release();
    }

    @Override
    public void onDestroy() {
        release();
    }

    @Override
    public void onCompletion(IPlayer player) {

    }

    @Override
    public void onError(IPlayer player, int errCode, int playCode, Exception e) {

    }

    @Override
    public void onInfo(IPlayer player, int i, int i1) {

    }

    @Override
    public void onPrepared(IPlayer player) {
        // Plays the followed video's audio at full volume on both channels.
        player.setVolume(1, 1);
    }

    @Override
    public void onPlayStateListener(IPlayer player, int state) {

    }


    private void release() {
        // The SurfaceTexture is released before its texture is deleted, and each handle is cleared
        // so a second call skips it.
        if (mPlayerSurfaceTexture != null) {
            mPlayerSurfaceTexture.release();
            mPlayerSurfaceTexture = null;
        }

        if (mPlayerTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{mPlayerTextureId}, 0);
            mPlayerTextureId = 0;
        }

        releaseFbo();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        if (mOnSurfaceCreateListener != null) {
            mOnSurfaceCreateListener.onSurfaceChanged(gl, width, height);
        }

        // A new size drops the offscreen target so the next draw reallocates it; the sizes are
        // stored afterwards, and initFbo reads them only later during drawing.
        if (width != mSurfaceViewWidth || height != mSurfaceViewHeight) {
            releaseFbo();
        }
        mSurfaceViewWidth = width;
        mSurfaceViewHeight = height;
    }

    @Override
    public void onSurfaceCreate(FullFrameRect fullScreenEXT, FullFrameRect fullScreen2D) {
        super.onSurfaceCreate(fullScreenEXT, fullScreen2D);
        mFullScreenEXT = fullScreenEXT;
        // External texture that receives the player's frames through the SurfaceTexture given to
        // the listener.
        mPlayerTextureId = mFullScreenEXT.createTextureObject();
        // Separate quad using the TEXTURE_2D_FOLLOW program, used only for the camera in the
        // swapped small window.
        mBig2DRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D_FOLLOW));
        mPlayerSurfaceTexture = new SurfaceTexture(mPlayerTextureId);
        if (mOnSurfaceCreateListener != null) {
            mOnSurfaceCreateListener.onSurfaceCreate(mPlayerSurfaceTexture);
        }
    }

    @Override
    public void onDrawFrame(int texture, float[] mtx) {
        // Draws nothing until setEnable(true) and onSurfaceCreate have both happened.
        if (isEnable && mPlayerTextureId != 0) {
            try {
                // Latches the newest player frame and its transform, which
                // BothScreenFollowRenderer's onRecord also reuses.
                mPlayerSurfaceTexture.updateTexImage();
                mPlayerSurfaceTexture.getTransformMatrix(mPlayerMtx);

                initFbo();
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                        GLES20.GL_COLOR_ATTACHMENT0,
                        GLES20.GL_TEXTURE_2D, mFBOTextureId, 0);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                if (mChangeTarget) {
                    // Swapped: a landscape player is fitted to the surface width and centred
                    // vertically. For example a 640x360 window on 1080x1920 gives scale 1.6875,
                    // height 607 and y = (1920-607)/2 = 656; a portrait player fills the whole
                    // surface.
                    if (mPlayerWidth > mPlayerHeight) {
                        float scale = mSurfaceViewWidth * 1.0f / mPlayerWidth;
                        GLES20.glViewport(0, (mSurfaceViewHeight - (int) (mPlayerHeight * scale)) / 2,
                                mSurfaceViewWidth, (int) (mPlayerHeight * scale));
                    } else {
                        GLES20.glViewport(0, 0, mSurfaceViewWidth, mSurfaceViewHeight);
                    }
                    mFullScreenEXT.drawFrame(mPlayerTextureId, mPlayerMtx);

                    // GL viewports start at the bottom-left, so the top-based location is flipped:
                    // y = surface height - window height - locationY - yOffset.
                    GLES20.glViewport(mPlayerLocationX + mXOffset, mSurfaceViewHeight - mSmallWindowDefaultHeight - mPlayerLocationY - mYOffset, mSmallWindowDefaultWidth, mSmallWindowDefaultHeight);
                    // The second DxDy value grows by the box's long-to-short ratio; for example a
                    // 360x640 box gives 0.01/0.5625 ≈ 0.0178.
                    float scaleD = (float) mSmallWindowDefaultWidth / mSmallWindowDefaultHeight;
                    float dxDy = 0.01f;
                    if (scaleD > 1) {
                        dxDy *= scaleD;
                    } else {
                        dxDy /= scaleD;
                    }
                    mBig2DRect.setDxDy(0.01f, dxDy);
                    mBig2DRect.drawFrame(texture, mtx);

                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                } else {
                    // Normal mode: camera full screen, player in its small window of mPlayerWidth
                    // by mPlayerHeight.
                    GLES20.glViewport(0, 0, mSurfaceViewWidth, mSurfaceViewHeight);
                    mFullScreen2D.drawFrame(texture, mtx);

                    GLES20.glViewport(mPlayerLocationX + mXOffset, mSurfaceViewHeight - mPlayerHeight - mPlayerLocationY - mYOffset, mPlayerWidth, mPlayerHeight);
                    mFullScreenEXT.drawFrame(mPlayerTextureId, mPlayerMtx);

                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                }

                GLES20.glViewport(0, 0, mSurfaceViewWidth, mSurfaceViewHeight);
                mFullScreen2D.drawFrame(mFBOTextureId, GlUtil.IDENTITY_MATRIX);
            } catch (Throwable e) {
                BdLog.d("followvideo", e.toString());
            }
        }
    }

    @Override
    public void onRecord(TextureMovieEncoder encoder, SurfaceTexture textureEncoder) {
        // Hands over whatever the last onDrawFrame composed; if no draw has allocated the target
        // yet, the id is 0.
        encoder.setTextureId(mFullScreen2D, mFBOTextureId, GlUtil.IDENTITY_MATRIX);
        encoder.frameAvailable(textureEncoder);
    }

    /**
     * 跟拍视频控件位置和大小
     */
    public void setVideoLocation(int x, int y, int width, int height) {
        // The first call also sizes the player window; later calls only move it and replace the
        // default box.
        mPlayerLocationX = x;
        mPlayerLocationY = y;
        if (mPlayerWidth == 0 && mPlayerHeight == 0) {
            mPlayerWidth = width;
            mPlayerHeight = height;
        }
        mSmallWindowDefaultWidth = width;
        mSmallWindowDefaultHeight = height;
    }

    @Override
    public void onGLLocation(GLViewPortLocation location) {
        mGLViewPortLocation = location;
    }

    public void changeTarget() {
        mChangeTarget = !mChangeTarget;
    }

    public boolean isChangeTarget() {
        return mChangeTarget;
    }


    /**
     * Returns true when the touch hit the small window, which swaps roles, and also whenever the
     * view is already swapped, so in swapped mode every touch counts as handled.
     */
    public boolean onTouchHandleFollowVideo(MotionEvent event) {
        boolean isExchange = handleFollowRecord(event);
        if (isExchange) {
            return true;
        }
        return mChangeTarget;
    }

    private boolean handleFollowRecord(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();

        int fx1 = mPlayerLocationX;
        int fy1 = mPlayerLocationY;

        // When swapped the box uses the default size, since the camera then fills it; otherwise it
        // uses the fitted player size. Edges are exclusive, and each event inside the box toggles
        // once.
        int fx2 = mPlayerLocationX + (mChangeTarget ? mSmallWindowDefaultWidth : mPlayerWidth);
        int fy2 = mPlayerLocationY + (mChangeTarget ? mSmallWindowDefaultHeight : mPlayerHeight);
        if (x > fx1 && x < fx2) {
            if (y > fy1 && y < fy2) {
                changeTarget();
                return true;
            }
        }
        return false;
    }

    /**
     * Same box test as handleFollowRecord, but without toggling mChangeTarget.
     */
    public boolean onTouchRecordVideo(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();

        int fx1 = mPlayerLocationX;
        int fy1 = mPlayerLocationY;

        int fx2 = mPlayerLocationX + (mChangeTarget ? mSmallWindowDefaultWidth : mPlayerWidth);
        int fy2 = mPlayerLocationY + (mChangeTarget ? mSmallWindowDefaultHeight : mPlayerHeight);
        if (x > fx1 && x < fx2) {
            if (y > fy1 && y < fy2) {
                return true;
            }
        }
        return false;
    }

    public boolean isEnable(){
        return isEnable;
    }

    /**
     * Gives the owner the player SurfaceTexture to feed frames into, plus the surface size changes
     * forwarded from onSurfaceChanged.
     */
    public interface OnSurfaceCreateListener {
        void onSurfaceCreate(SurfaceTexture texture);

        void onSurfaceChanged(javax.microedition.khronos.opengles.GL10 gl, int width, int height);
    }
}
