/*
 * A TextureView that shows an IMediaPlayer's video and sizes itself to the video's aspect ratio.
 * setPlayer or setVideoPath attaches a player and registers this view as its completion, error,
 * prepared and video-size listener. The first three events are forwarded to the listeners set on
 * the view, while playback calls and getters delegate to the player and do nothing or return
 * defaults when there is none. The Surface for the player is built in onSurfaceTextureAvailable,
 * which runs only once this view is registered as a SurfaceTextureListener; the constructors do
 * not register it. Video size changes feed the stored ratio that onMeasure uses to fit inside or
 * cover the given space.
 */
package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.baidu.ugc.exo.ijk.IMediaPlayer;

import java.io.IOException;

public class AspectTexturePlayerView extends TextureView
        implements TextureView.SurfaceTextureListener ,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener{

    public static final String TAG = AspectTexturePlayerView.class.getSimpleName();
    /**
     * In onMeasure, TYPE_CORP_CENTER makes the view cover the given space and overflow on one
     * axis, while TYPE_INSIDE fits the video inside that space.
     */
    public static final int TYPE_CORP_CENTER = 1;
    public static final int TYPE_INSIDE = 2;

    private Surface mSurface;
    private String mPath;

    private IMediaPlayer mPlayer;

    /**
     * A value of -1 means no ratio yet; onMeasure ignores values that are not positive.
     */
    private double mTargetAspect = -1.0d;// 初始时不需要

    /**
     * onVideoSizeChanged resets this to TYPE_INSIDE on every valid size change.
     */
    private int mScaleType = TYPE_INSIDE;

    private IMediaPlayer.OnCompletionListener mCompletionListener;
    private IMediaPlayer.OnErrorListener mErrorListener;
    private IMediaPlayer.OnPreparedListener mPreparedListener;

    public AspectTexturePlayerView(Context context) {
        this(context , null);
    }
    public AspectTexturePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectTexturePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    private void prepare() {
        if (mPlayer == null) {
            return;
        }
        // mSurface can still be null here when the texture is not available yet;
        // onSurfaceTextureAvailable hands the Surface over later.
        mPlayer.setSurface(mSurface);
        try {
            mPlayer.setDataSource(mPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void start() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.start();
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void stopPlayback() {
        // Only pauses; the player is neither reset nor released.
        pause();
    }

    public void destroy() {
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    public void setLooping(boolean looping) {
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
        }
    }

    public void seekTo(int msec) {
        if (mPlayer != null) {
            mPlayer.seekTo(msec);
        }
    }

    public void setPlayer(final IMediaPlayer player) {
        // Setting the same instance again does nothing, so its listeners are not registered twice;
        // passing null just drops the reference.
        if (mPlayer != player) {
            mPlayer = player;
            if (mPlayer != null) {
                // The Surface is given only if the texture already exists; otherwise
                // onSurfaceTextureAvailable gives it when it arrives.
                if (mSurface != null) {
                    mPlayer.setSurface(mSurface);
                }
                mPlayer.setOnCompletionListener(this);
                mPlayer.setOnErrorListener(this);
                mPlayer.setOnPreparedListener(this);
                mPlayer.setOnVideoSizeChangedListener(this);
            }
        }
    }

    public void setVideoPath(final String path , final IMediaPlayer player) {
        setPlayer(player);
        // A null or empty path, or no player, leaves mPath and the data source unchanged, although
        // the player is still attached by setPlayer above.
        if (!TextUtils.isEmpty(path) && mPlayer != null) {
            mPath = path;
            prepare();
        }
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mErrorListener = l;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mPreparedListener = l;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (mErrorListener != null) {
            mErrorListener.onError(mp, what, extra);
        }
        // Always returns false, whatever the forwarded listener returns, so the player treats the
        // error as not handled.
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared(mp);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int i, int i1) {
        // Zero dimensions are skipped, which keeps the ratio from becoming 0 or infinite. For
        // example, 1280 x 720 gives about 1.778, computed in float and then widened to double.
        if (width != 0 && height != 0) {
            setAspectRatio(width * 1.0f / height);
            // This overrides any earlier setScaleType(TYPE_CORP_CENTER), so every valid size
            // change goes back to fit-inside measuring.
            setScaleType(TYPE_INSIDE);
            requestLayout();
        }
    }

    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The previous Surface is released before a new one wraps the fresh texture.
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = new Surface(surface);
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
    }

    /**
     * Only stores the value and requests no layout; onVideoSizeChanged calls requestLayout itself
     * after setting it.
     */
    public void setAspectRatio(double aspectRatio) {
        if (mTargetAspect != aspectRatio) {
            mTargetAspect = aspectRatio;
        }
    }

    public void setScaleType(int type) {
        mScaleType = type;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Pauses and keeps the player, but detaches and releases mSurface. Returning true tells
     * TextureView to release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mPlayer != null) {
            mPlayer.pause();
            mPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The fit-inside path subtracts padding, allows a 1% tolerance and lets TextureView
        // measure with the result.
        if (mScaleType == TYPE_INSIDE) {
            if (mTargetAspect > 0) {
                int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
                int initialHeight = MeasureSpec.getSize(heightMeasureSpec);

                // Compute target to correct aspect ratio against target aspect ratio
                final int horizontalPadding = getPaddingLeft() + getPaddingRight();
                final int verticalPadding = getPaddingTop() + getPaddingBottom();

                initialWidth -= horizontalPadding;
                initialHeight -= verticalPadding;

                final double viewAspectRatio = (double)initialWidth / initialHeight;
                // Example: ratio 0.5625 (9:16) in a 1080 x 1080 space gives 0.5625 / 1.0 - 1 =
                // -0.4375, so the height stays 1080 and the width becomes (int)(1080 * 0.5625) =
                // 607.
                final double aspectDifference = mTargetAspect / viewAspectRatio - 1;

                if (Math.abs(aspectDifference) > 0.01) {
                    // Compute target width and height
                    int width, height;

                    if (aspectDifference > 0) {
                        // Target aspect is wider than view aspect. Use initialWidth as the target width.
                        height = (int) (initialWidth / mTargetAspect);
                        width = initialWidth;
                    } else {
                        // Target aspect is taller than view aspect. Use initialHeight as the target height.
                        width = (int) (initialHeight * mTargetAspect);
                        height = initialHeight;
                    }
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + verticalPadding, MeasureSpec.EXACTLY);
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + horizontalPadding, MeasureSpec.EXACTLY);
                }
            }

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (mTargetAspect > 0) {
                int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
                int initialHeight = MeasureSpec.getSize(heightMeasureSpec);

                final double viewAspectRatio = (double)initialWidth / (double)initialHeight;
                final double aspectDifference = mTargetAspect / viewAspectRatio - 1;
                boolean scaleInside;
                // True when the target ratio is wider than the given space.
                scaleInside = aspectDifference > 0;
                int width, height;
                if (scaleInside) {
                    // Target aspect is wider than view aspect.
                    if (mScaleType == TYPE_CORP_CENTER) {
                        // Use initialHeight as the target height.
                        width = (int) (initialHeight * mTargetAspect);
                        height = initialHeight;
                    } else {
                        // Use initialWidth as the target width.
                        height = (int) (initialWidth / mTargetAspect);
                        width = initialWidth;
                    }
                } else {
                    // Target aspect is taller than view aspect.
                    if (mScaleType == TYPE_CORP_CENTER) {
                        // Use initialWidth as the target width.
                        height = (int) (initialWidth / mTargetAspect);
                        width = initialWidth;
                    } else {
                        // Use initialHeight as the target height.
                        width = (int) (initialHeight * mTargetAspect);
                        height = initialHeight;
                    }
                }
                // With no positive ratio these lines are skipped and the incoming spec sizes are
                // used unchanged.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }

            // Sizes are read from the specs whatever their mode, so the size carried by an
            // UNSPECIFIED spec is also taken as is.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
    }
}
