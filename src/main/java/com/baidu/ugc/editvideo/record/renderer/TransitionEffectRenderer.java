/*
 * Blends frames from a second video player with the main render texture to draw timed transition
 * effects, and records those effects while they are held. The second player decodes into a
 * SurfaceTexture made in onSurfaceCreate. Each onDrawFrame latches that frame, draws it
 * aspect-scaled into an offscreen texture, then drawEffect mixes it with the main texture by the
 * effect found at the main source's current position. onStartMagicEffect opens an effect,
 * onDrawFrame stretches its end time while it stays open, and onStopMagicEffect closes it.
 * Offscreen buffers are built lazily on the draw path and freed on pause, destroy or surface
 * resize.
 */
package com.baidu.ugc.editvideo.record.renderer;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.baidu.ugc.core.R;
import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.faceunity.gles.Texture2dProgram;
import com.baidu.ugc.editvideo.listener.OnMagicEffectListener;
import com.baidu.ugc.editvideo.magicmusic.EffectType;
import com.baidu.ugc.editvideo.magicmusic.EffectUtil;
import com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect;
import com.baidu.ugc.editvideo.player.IPlayer;
import com.baidu.ugc.editvideo.record.IMediaLifeCycle;
import com.baidu.ugc.editvideo.record.entity.GLViewPortLocation;
import com.baidu.ugc.editvideo.record.source.IDataSourceView;
import com.baidu.ugc.editvideo.record.source.IMediaDataSource;
import com.baidu.ugc.utils.BdLog;
import com.baidu.ugc.utils.ResourceReader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 转场效果渲染
 */
public class TransitionEffectRenderer implements OnMagicEffectListener, IMediaRenderer, IDataSourceView.IPlayerDataSourceView {

    /**
     * Primary source; its playback position is the clock for every effect's start, end and
     * progress.
     */
    private IMediaDataSource.IPlayerDataSource mDataSource;
    /**
     * Second player, whose frames arrive through mPlayerSurfaceTexture; nearly every path is a
     * no-op until it is set.
     */
    private IMediaDataSource.IPlayerDataSource mDataSource2;

    /**
     * Recorded effects, read on the draw path and appended to by both onStartMagicEffect and
     * onDrawFrame.
     */
    private List<BaseEffect> mTransitionEffectList;
    private OnMagicEffectListener mEffectListener;

    private GLViewPortLocation mGLViewPortLocation;

    private SurfaceTexture mPlayerSurfaceTexture;
    private int mPlayerTextureId;
    /**
     * Slide and blur drawers are built and freed here, while the EXT and 2D drawers come from the
     * caller and are never released by this class.
     */
    private FullFrameRect mFullScreenSLIDE;
    private FullFrameRect mFullScreenBlur;
    private FullFrameRect mFullScreenEXT;
    private FullFrameRect mFullScreen2D;

    /**
     * One-slot arrays that glGenFramebuffers fills and glDeleteFramebuffers reads back.
     */
    private int[] mFramebuffers = new int[1];
    private int[] mRepeatFramebuffers = new int[1];
    /**
     * Zero means the offscreen texture is not built yet; changeSizeWithFob and the repeat case
     * test it to build lazily.
     */
    private int mFboTexture2DId;
    private int mFboRepeatTexture2DId;
    private int mFrameBuffer;
    private int mRepeatFrameBuffer;
    private int mSurfaceViewWidth;
    private int mSurfaceViewHeight;
    private int mPlayerWidth;
    private int mPlayerHeight;
    private long mMagicEffectStartTime;
    /**
     * Holds the SurfaceTexture transform only for the draw into the offscreen texture; it is then
     * reset to identity, so every later draw of an offscreen texture uses an identity matrix.
     */
    private float[] mSTMatrix2;
    private int mDefaultSmallScreenHeight;
    private IPlayer.OnPlayerInfoListener mOnInfoListener;
    /**
     * Effect being recorded right now, or null; volatile because start and stop calls may run off
     * the GL thread.
     */
    private volatile BaseEffect mTransitionEffect;

    public TransitionEffectRenderer(IMediaDataSource.IPlayerDataSource dataSource) {
        this.mDataSource = dataSource;
        mTransitionEffectList = new CopyOnWriteArrayList<>();
        mSTMatrix2 = new float[16];
        // Height in pixels of the inset picture used by the big/small screen effect.
        mDefaultSmallScreenHeight = ResourceReader.getDimensionPixelOffset(R.dimen.ds360);
    }

    /**
     * Builds the offscreen copy of the second player's frame, then draws one frame of the given
     * effect into the user viewport using the main texture, the offscreen texture or both.
     */
    private void drawEffect(int defaultTextureId,  float[] defaultMatrix, int currentPosition, BaseEffect effect) {
        // Sizes unknown until onVideoSizeChanged; nothing is drawn at all in that case, not even
        // the main texture.
        if (mPlayerHeight == 0 && mPlayerWidth == 0) {
            return;
        }

        // Must run first: it binds its own framebuffer and viewport and leaves framebuffer 0 bound
        // for the effect draws below.
        changeSizeWithFob();


        //保持用户设置的显示屏幕
        GLES20.glViewport(mGLViewPortLocation.x, mGLViewPortLocation.y,
                mGLViewPortLocation.width, mGLViewPortLocation.height);

        switch (effect.effectType) {
            //滑动——左
            case TRANSITION_TRAN_LEFT:
                float alphaLeft;

                //先整个屏幕显示，然后滑动切换
                float percent_left = (1.0f - (currentPosition - effect.startTime) / (effect.duration
                        * 1.0f)) / 1.0f;

                if (percent_left > 0.7) {
                    mFullScreen2D.drawFrame(defaultTextureId,  defaultMatrix);
                } else {
                    // Rescales the remaining 0.7 span to 0..1 and eases it with a fourth power:
                    // position 1500 gives 0.5, then 0.714, then a slide distance of about 0.26.
                    float animPercent = percent_left / 0.7f;
                    if (animPercent > 0) {
                        alphaLeft = (float) Math.pow(animPercent, 4);
                    } else {
                        alphaLeft = 0;
                    }
                    if (alphaLeft > 1) {
                        alphaLeft = 1;
                    }
                    mFullScreenSLIDE.setDistance(alphaLeft);
                    mFullScreenSLIDE.drawFrame(defaultTextureId,  defaultMatrix, mFboTexture2DId, mSTMatrix2);
                }

                break;
            //滑动——右
            case TRANSITION_TRAN_RIGHT:
                float alphaRight;
                // Forward progress from 0; below 0.3 only the second player's frame shows.
                float percent_right = (currentPosition - effect.startTime) / (effect.duration * 1.0f);
                if (percent_right / 1.0f < 0.3) {
                    mFullScreen2D.drawFrame(mFboTexture2DId, mSTMatrix2);
                } else {
                    // At 0.5 this gives 0.714 and a distance of about 0.26; from 0.7 on the
                    // distance is clamped to 1.
                    float animPercent = percent_right / 0.7f;
                    if (animPercent > 0) {
                        alphaRight = (float) Math.pow(animPercent, 4);
                    } else {
                        alphaRight = 0;
                    }
                    if (alphaRight > 1) {
                        alphaRight = 1;
                    }
                    mFullScreenSLIDE.setDistance(alphaRight);
                    mFullScreenSLIDE.drawFrame(defaultTextureId,  defaultMatrix, mFboTexture2DId, mSTMatrix2);
                }
                break;
            //滑动——循环
            case TRANSITION_TRAN_REPEAT:
                int duration = effect.duration;
                int startTime = effect.startTime;
                // Triangle wave: even cycles rise 0 to 1 and odd cycles fall 1 to 0. With duration
                // 500 and 700 ms elapsed, time is 200, percent 0.4, times 1 and alpha 0.6. A zero
                // duration makes the modulo throw, which onDrawFrame's catch logs.
                int time = (currentPosition - startTime) % duration;
                float percent = time / (duration * 1.0f);
                int times = (currentPosition - startTime) / duration;
                float alpha = Math.abs(times % 2 - percent);

                // Second offscreen target, built once at surface size and freed with the first one
                // in releaseFob.
                if (mFboRepeatTexture2DId == 0) {
                    mFboRepeatTexture2DId = mFullScreen2D.createTexture2DObject();
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mSurfaceViewWidth,
                            mSurfaceViewHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    GLES20.glGenFramebuffers(1, mRepeatFramebuffers, 0);
                    mRepeatFrameBuffer = mRepeatFramebuffers[0];
                }
                //第二个滑动的
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mRepeatFrameBuffer);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                        GLES20.GL_TEXTURE_2D, mFboRepeatTexture2DId, 0);

                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

                mFullScreenSLIDE.setDistance(alpha);
                mFullScreenSLIDE.drawFrame(defaultTextureId,  defaultMatrix, mFboTexture2DId, mSTMatrix2);
                // The slide draw above has used mSTMatrix2, so it is reset before the blur pass
                // draws the repeat texture.
                Matrix.setIdentityM(mSTMatrix2, 0);

                // Back to the default framebuffer so the blurred result lands on the output rather
                // than in the repeat texture.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);


                //第一个滑动的
                mFullScreenBlur.setDistance(alpha);
                mFullScreenBlur.drawFrame(mFboRepeatTexture2DId, mSTMatrix2);
                break;
            //透明度——白屏(二)
            case TRANSITION_ALPHA_TWO:
                // White clear under premultiplied-style blending (ONE, ONE_MINUS_SRC_ALPHA); the
                // main frame is drawn opaque and the second frame fades in over it.
                GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
                GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                int durationAlphaTwo = effect.duration;
                int startTimeAlphaTwo = effect.startTime;
                int timeAlphaTwo = currentPosition - startTimeAlphaTwo;
                // Linear ramp clamped to 1: 250 ms into a 1000 ms effect gives an alpha of 0.25.
                float alphaAlphaTwo = timeAlphaTwo / (durationAlphaTwo * 1.0f);
                if (alphaAlphaTwo > 1) {
                    alphaAlphaTwo = 1;
                }
                mFullScreen2D.drawFrame(defaultTextureId,  defaultMatrix);
                mFullScreen2D.setAlpha(alphaAlphaTwo);
                mFullScreen2D.drawFrame(mFboTexture2DId, mSTMatrix2);
                GLES20.glDisable(GLES20.GL_BLEND);
                // Alpha lives on the shared 2D drawer, so it is reset to keep later draws and
                // other users opaque.
                mFullScreen2D.setAlpha(1f);
                break;

            //透明度——循环切换
            case TRANSITION_ALPHA_REPEAT:
                GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
                GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                int durationAlpha = effect.duration;
                int startTimeAlpha = effect.startTime;
                // Same triangle wave as the repeat slide, used here as the second frame's alpha
                // over the main frame.
                int timeAlpha = (currentPosition - startTimeAlpha) % durationAlpha;
                float percentAlpha = timeAlpha / (durationAlpha * 1.0f);
                int timesAlpha = (currentPosition - startTimeAlpha) / durationAlpha;
                float alphaAlpha = Math.abs(timesAlpha % 2 - percentAlpha);
                mFullScreen2D.drawFrame(defaultTextureId,  defaultMatrix);
                mFullScreen2D.setAlpha(alphaAlpha);
                mFullScreen2D.drawFrame(mFboTexture2DId, mSTMatrix2);
                GLES20.glDisable(GLES20.GL_BLEND);
                mFullScreen2D.setAlpha(1f);
                break;

            //重影
            case TRANSITION_SHADOW:
                GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
                GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                // Fixed ghosting mix: main frame at 0.7 alpha, then the second frame at 0.3 on
                // top.
                mFullScreen2D.setAlpha(0.7f);
                mFullScreen2D.drawFrame(defaultTextureId,  defaultMatrix);
                mFullScreen2D.setAlpha(0.3f);
                mFullScreen2D.drawFrame(mFboTexture2DId, mSTMatrix2);
                GLES20.glDisable(GLES20.GL_BLEND);
                mFullScreen2D.setAlpha(1f);
                break;

            //大小屏
            case TRANSITION_BIG_SMALL_SCREEN:
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
                // Main frame fills the whole surface, ignoring the user viewport set above.
                GLES20.glViewport(0, 0, mSurfaceViewWidth, mSurfaceViewHeight);
                mFullScreen2D.drawFrame(defaultTextureId,  defaultMatrix);
                //再绘制小屏
                GLES20.glViewport(0, mSurfaceViewHeight - mDefaultSmallScreenHeight,
                        (int) (mPlayerWidth * (mDefaultSmallScreenHeight
                                * 1.0f / mPlayerHeight)), mDefaultSmallScreenHeight);
                mFullScreen2D.drawFrame(mFboTexture2DId, mSTMatrix2);
                break;

            //渐变——白屏
            case TRANSITION_ALPHA_ONE:
                GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
                GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

                int durationWhite = effect.duration;
                int startTimeWhite = effect.startTime;
                // Here the second frame is drawn opaque first and the main frame fades in over it
                // as progress goes 0 to 1.
                float percentWhite = (currentPosition - startTimeWhite) / (durationWhite * 1.0f);
                if (percentWhite > 1) {
                    percentWhite = 1;
                }
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                mFullScreen2D.drawFrame(mFboTexture2DId, mSTMatrix2);
                mFullScreen2D.setAlpha(percentWhite);
                mFullScreen2D.drawFrame(defaultTextureId,  defaultMatrix);
                GLES20.glDisable(GLES20.GL_BLEND);
                mFullScreen2D.setAlpha(1f);
                break;
            //占两屏
            case TRANSITION_BOTH_SCREEN:
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
                // Works out to half the surface height: on 1080x1920 it is 960, so both halves sit
                // at y 480, the left one at x 0 and the right one at x 540, each 540 wide.
                int height = (int) (mSurfaceViewHeight * 1.0f / mSurfaceViewWidth * mSurfaceViewWidth / 2);
                GLES20.glViewport(0, (mSurfaceViewHeight - height) / 2, mSurfaceViewWidth / 2, height);
                mFullScreen2D.drawFrame(defaultTextureId,  defaultMatrix);
                GLES20.glViewport(mSurfaceViewWidth / 2, (mSurfaceViewHeight - height) / 2,
                        mSurfaceViewWidth / 2, height);
                mFullScreen2D.drawFrame(mFboTexture2DId, mSTMatrix2);
                break;

            // Main frame only.
            case TRANSITION_ONE:
                mFullScreen2D.drawFrame(defaultTextureId,  defaultMatrix);
                break;

            // Second player's frame only.
            case TRANSITION_TWO:
                mFullScreen2D.drawFrame(mFboTexture2DId, mSTMatrix2);
                break;

            default:
                mFullScreen2D.drawFrame(defaultTextureId,  defaultMatrix);
                break;
        }
    }

    /**
     * Renders the latest second-player frame into the offscreen 2D texture, scaled to fit the
     * surface, so effects can sample it as an ordinary 2D texture.
     */
    private void changeSizeWithFob() {
        // Skipped only when both sizes are still zero.
        if (mPlayerHeight == 0 && mPlayerWidth == 0) {
            return;
        }

        // Allocated at the current surface size; releaseFob zeroes the id so a resize rebuilds it.
        if (mFboTexture2DId == 0) {
            mFboTexture2DId = mFullScreen2D.createTexture2DObject();
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mSurfaceViewWidth,
                    mSurfaceViewHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glGenFramebuffers(1, mFramebuffers, 0);
            mFrameBuffer = mFramebuffers[0];
        }

        //把播放器画面绘制到离屏纹理
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mFboTexture2DId, 0);
        GLES20.glViewport(0, 0, mSurfaceViewWidth, mSurfaceViewHeight);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);


        float scaleX;
        float scaleY;
        // Landscape and taller-than-9:16 portrait scale X; other portraits scale Y. A 1280x720
        // player on 1080x1920 gives scaleX 777600/2457600, about 0.316. A 720x960 player gives
        // scaleY 1382400/1036800, about 1.333.
        if (mPlayerWidth > mPlayerHeight) {   //横屏的视频
            scaleX = mPlayerHeight * mSurfaceViewWidth * 1.0f
                    / (mPlayerWidth * mSurfaceViewHeight);
            scaleY = 1f;
        } else {

            float aspectRatio = mPlayerWidth * 1.0f / mPlayerHeight;
            if (aspectRatio < 0.5625f) { //宽高比小于9：16的
                scaleX = mPlayerHeight * mSurfaceViewWidth * 1.0f
                        / (mPlayerWidth * mSurfaceViewHeight);
                scaleY = 1f;
            } else {
                scaleX = 1f;
                scaleY = mPlayerWidth * mSurfaceViewHeight * 1.0f
                        / (mPlayerHeight * mSurfaceViewWidth);
            }

        }
        // The EXT drawer is shared with the caller, so alpha and scale are forced here and scale
        // is restored to 1 after drawing.
        mFullScreenEXT.setAlpha(1);
        mFullScreenEXT.setScale(scaleX, scaleY);
        mFullScreenEXT.drawFrame(mPlayerTextureId, mSTMatrix2);
        // Reset after use so the matrix is identity for all later draws of offscreen textures.
        Matrix.setIdentityM(mSTMatrix2, 0);
        mFullScreenEXT.setScale(1, 1);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

    }

    /**
     * Deletes both offscreen targets and zeroes their ids, so the next draw builds them again at
     * the current surface size.
     */
    private void releaseFob() {
        if (mFboTexture2DId != 0) {
            GLES20.glDeleteFramebuffers(1, mFramebuffers, 0);
            int[] textures = {mFboTexture2DId};
            GLES20.glDeleteTextures(1, textures, 0);
            mFboTexture2DId = 0;
        }
        if (mFboRepeatTexture2DId != 0) {
            GLES20.glDeleteFramebuffers(1, mRepeatFramebuffers, 0);
            int[] textures = {mFboRepeatTexture2DId};
            GLES20.glDeleteTextures(1, textures, 0);
            mFboRepeatTexture2DId = 0;
        }
    }

    /**
     * Frees every GL object this class made, including the SurfaceTexture, but leaves the caller's
     * EXT and 2D drawers alone.
     */
    private void release() {

        if (mFullScreenSLIDE != null) {
            mFullScreenSLIDE.release(false);
            mFullScreenSLIDE = null;
        }

        if (mFullScreenBlur != null) {
            mFullScreenBlur.release(false);
            mFullScreenBlur = null;
        }

        if (mPlayerSurfaceTexture != null) {
            mPlayerSurfaceTexture.release();
            mPlayerSurfaceTexture = null;
        }

        if (mPlayerTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{mPlayerTextureId}, 0);
            mPlayerTextureId = 0;
        }

        releaseFob();

    }

    /**
     * Returns the live list object, so callers see effects as they are recorded.
     */
    public List<BaseEffect> getTransitionEffectList() {
        return mTransitionEffectList;
    }

    @Override
    public void onClickEffect(EffectType effectType) {
        if (mEffectListener != null) {
            mEffectListener.onClickEffect(effectType);
        }
    }

    @Override
    public void onDestroy() {
        // Passes the lifecycle on to the second player before freeing GL resources.
        if (mDataSource2 != null) {
            mDataSource2.onDestroy();
        }
        release();
    }

    @Override
    public void onDrawFrame(int defaultTextureId,  float[] defaultMatrix) {
        if (mDataSource != null && mDataSource2 != null) {
            try {
                // Latches the second player's newest frame into mPlayerTextureId and loads its
                // transform for changeSizeWithFob. After release the SurfaceTexture is null, so
                // this throws and the catch logs it.
                mPlayerSurfaceTexture.updateTexImage();
                mPlayerSurfaceTexture.getTransformMatrix(mSTMatrix2);
                int currentPosition = (int) mDataSource.getCurrentPosition();

                // Read once so the whole frame uses one effect even if onStopMagicEffect clears
                // the field meanwhile.
                BaseEffect transitionEffect = mTransitionEffect;
                //当前没有正在添加的特效
                if (transitionEffect == null) {
                    // With no effect being recorded, the stored effect for this position is played
                    // back, or else the main texture is passed straight through.
                    BaseEffect effect = EffectUtil.getEffectInList(currentPosition, mTransitionEffectList);
                    if (effect == null) {
                        mFullScreen2D.drawFrame(defaultTextureId,  defaultMatrix);
                    } else {
                        drawEffect(defaultTextureId,  defaultMatrix, currentPosition, effect);
                    }
                } else {
                    //特效随进度延长
                    if (currentPosition >= transitionEffect.endTime) {
                        transitionEffect.endTime = currentPosition;
                    } else if (currentPosition < transitionEffect.startTime) {
                        //进度自己往前移,此时创建一种新的特效即可
                        transitionEffect = transitionEffect.clone();
                        transitionEffect.startTime = currentPosition;
                        transitionEffect.endTime = currentPosition;
                        mTransitionEffect = transitionEffect;
                        mTransitionEffectList.add(transitionEffect);
                    }

                    drawEffect(defaultTextureId,  defaultMatrix, currentPosition, transitionEffect);
                }

            } catch (Exception e) {
                BdLog.e(e);
            }


        }
    }

    @Override
    public void onGLLocation(GLViewPortLocation location) {
        this.mGLViewPortLocation = location;
    }

    @Override
    public void onInfo(IPlayer mp, int what, int extra) {
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(mp, what, extra);
        }
    }

    @Override
    public void onPause() {
        if (mDataSource2 != null) {
            mDataSource2.onPause();
        }
        // Frees GL objects as well as pausing; onSurfaceCreate is where the SurfaceTexture and
        // drawers are made again.
        release();
    }

    @Override
    public void onCompletion(IPlayer mp) {

    }

    @Override
    public void onPrepared(IPlayer mp) {
        //静音
        mp.setVolume(0f, 0f);
    }

    @Override
    public void onResume() {
        if (mDataSource2 != null) {
            mDataSource2.onResume();
        }
    }

    @Override
    public void onPlayStateListener(IPlayer mp, int currentState) {

    }

    @Override
    public void onStartMagicEffect(BaseEffect effect) {
        // Needs both sources and an effect, and nothing is recorded once the primary source has
        // ended.
        if (effect == null || mDataSource == null || mDataSource2 == null) {
            return;
        }

        if (mDataSource.isEnd()) {
            return;
        }

        //起始时间往前减去100ms
        mMagicEffectStartTime = mDataSource.getCurrentPosition() - 100;

        if (mMagicEffectStartTime < 0) {
            mMagicEffectStartTime = 0;
        }
        mTransitionEffect = effect;

        mTransitionEffect.startTime = (int) mMagicEffectStartTime;
        // Zero length until onDrawFrame or onStopMagicEffect extends it.
        mTransitionEffect.endTime = mTransitionEffect.startTime;
        // Added now so playback sees the effect while it is still being recorded.
        mTransitionEffectList.add(mTransitionEffect);
        if (mEffectListener != null) {
            mEffectListener.onStartMagicEffect(effect);
        }

    }

    @Override
    public void onStopMagicEffect(EffectType effect) {
        if (mTransitionEffect == null || mDataSource == null || mDataSource2 == null) {
            return;
        }

        // Catches up the end time when no frame has extended it to the current position.
        if (mTransitionEffect.endTime < mDataSource.getCurrentPosition()) {
            mTransitionEffect.endTime = (int) mDataSource.getCurrentPosition();
        }

        //duration不超过特效实际时长
        if (mTransitionEffect.duration > mTransitionEffect.endTime - mTransitionEffect.startTime) {
            mTransitionEffect.duration = mTransitionEffect.endTime - mTransitionEffect.startTime;
        }


        mMagicEffectStartTime = 0;
        // Clearing this ends recording; onDrawFrame then plays the list back.
        mTransitionEffect = null;
        if (mEffectListener != null) {
            mEffectListener.onStopMagicEffect(effect);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // Offscreen textures are sized from these, so the old ones are freed and rebuilt on the
        // next draw.
        this.mSurfaceViewWidth = width;
        this.mSurfaceViewHeight = height;
        releaseFob();

    }

    @Override
    public void onSurfaceCreate(FullFrameRect fullFrameRectEXT, FullFrameRect fullFrameRect2D) {
        this.mFullScreenEXT = fullFrameRectEXT;
        this.mFullScreen2D = fullFrameRect2D;

        this.mFullScreenSLIDE = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D_SLIDE));
        this.mFullScreenBlur = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D_X_BLUR));

        mPlayerTextureId = mFullScreenEXT.createTextureObject();
        mPlayerSurfaceTexture = new SurfaceTexture(mPlayerTextureId);
        mDataSource2.onSurfaceTextureCreate(mPlayerSurfaceTexture);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Drives the fit scaling and the inset width; while both are zero, effect drawing is
        // skipped.
        this.mPlayerWidth = width;
        this.mPlayerHeight = height;
    }

    @Override
    public void setEnable(boolean isEnable) {
    }

    @Override
    public void setTextureMode(int mode) {
    }

    @Override
    public void setScaleAndTranslate(float scale, float translateX, float translateY, float rotate) {

    }

    public void setDataSource2(IMediaDataSource.IPlayerDataSource dataSource2) {
        this.mDataSource2 = dataSource2;
    }

    public void setEffectListener(OnMagicEffectListener effectListener) {
        this.mEffectListener = effectListener;
    }

    public void setOnInfoListener(IPlayer.OnPlayerInfoListener onInfoListener) {
        this.mOnInfoListener = onInfoListener;
    }

    public void setTransitionEffectList(List<BaseEffect> transitionEffectList) {
        // Replaces the list the draw path reads and appends to; new recordings then go into the
        // caller's list.
        this.mTransitionEffectList = transitionEffectList;
    }

    @Override
    public void onError(IPlayer mp, int what, int extra, Exception e) {

    }
}
