/*
 * Extends a Fresco drawee view so animated GIF or WebP images, shown as AnimatedDrawable2, can be
 * started and stopped by hand and limited to a set number of loops. start, or
 * GifControllerListener when auto-play is on, schedules a Handler tick every loop duration. Each
 * tick tells the listener a loop ended and counts mPlayTimes down from mTimes until it stops the
 * animation. stop and every setImageURI overload stop a running animation and cancel its pending
 * tick before anything else happens.
 */
package com.baidu.fresco.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Drawee 支持动画 Gif 和 WebP。
 *
 * Gif Animation functions
 * Stop/start animation, it is supported in animated WebP too.
 *
 * 该类使用注意事项：
 * - 确保导入 fresco 的 animated-gif，animated-webp 库
 * - 动画 gif，webp 需要手动调用 start() 进行播放
 *
 * Fresco 支持播放动画的 GIF 和 WebP 图片，但需要调用 Animatable 的 start() 方法
 * Fresco Supports playing animated GIFs and WebPs, but you need to call start() of Animatable yourself
 */
public class GifImageView extends SimpleDraweeView {
    /**
     * Loop count meaning no limit: ticks keep reposting themselves and mPlayTimes is never
     * decremented.
     */
    private static final int INFINITE = -1;

    private static final String TAG = "GifImageView";

    private OnGifAnimationListener mOnGifAnimationListener;

    private Runnable mRunnable;
    /**
     * A Handler built without arguments binds to the constructing thread's Looper, so ticks run on
     * that thread, normally the UI thread.
     */
    private Handler mHandler;

    /**
     * Loops to play before stopping; copied into mPlayTimes each time counting starts, so setTimes
     * affects only the next start, and zero schedules no tick at all.
     */
    private int mTimes = INFINITE;
    private int mPlayTimes;


    public GifImageView(Context context) {
        super(context);
        mHandler = new Handler();
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new Handler();
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = new Handler();
    }

    public GifImageView(Context context, GenericDraweeHierarchy hierarchy, int times) {
        super(context, hierarchy);
        mHandler = new Handler();
        mTimes = times;
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int times) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mHandler = new Handler();
        mTimes = times;
    }

    public GifImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        mHandler = new Handler();
    }

    /**
     * 设置动图回调
     */
    public void setOnGifAnimationListener(OnGifAnimationListener listener) {
        mOnGifAnimationListener = listener;
    }

    public void start() {
        DraweeController controller = getController();
        if (controller == null) {
            return;
        }

        Animatable draweeAnim = controller.getAnimatable();
        // Only a stopped AnimatedDrawable2 is started, so calling start while it plays neither
        // restarts it nor schedules a second counter.
        if (draweeAnim != null && (draweeAnim instanceof AnimatedDrawable2) && !draweeAnim.isRunning()) {
            draweeAnim.start();

            if (mOnGifAnimationListener != null) {
                mOnGifAnimationListener.onStart();
            }

            // The loop duration in milliseconds becomes the tick interval, so one tick lands at
            // the end of each loop.
            int duration = (int) ((AnimatedDrawable2) draweeAnim).getLoopDurationMs();
            stopAnimation(duration);
        }
    }

    public void stop() {
        DraweeController controller = getController();
        if (controller == null) {
            return;
        }

        Animatable draweeAnim = controller.getAnimatable();
        if (draweeAnim != null && (draweeAnim instanceof AnimatedDrawable2) && draweeAnim.isRunning()) {
            forceStopAnimation(draweeAnim);
        }
    }

    /**
     * Stops the animation, drops the pending tick so it sends no later callbacks, and reports
     * onThoroughStop once; does nothing if the animation is already stopped.
     */
    private void forceStopAnimation(Animatable draweeAnim) {
        if (draweeAnim.isRunning()) {
            draweeAnim.stop();
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
            }

            if (mOnGifAnimationListener != null) {
                mOnGifAnimationListener.onThoroughStop();
            }
        }
    }

    public boolean isGif() {
        Uri imageUri = getImageUri();
        String uiStr = imageUri != null ? imageUri.toString() : "";
        // Judged only by the case-sensitive ending of the URI text, so a URI with a query string,
        // or no URI, gives false.
        return uiStr.endsWith(".gif");
    }

    public boolean isWebP() {
        Uri imageUri = getImageUri();
        String uiStr = imageUri != null ? imageUri.toString() : "";
        return uiStr.endsWith(".webp");
    }

    /**
     * Reads the source URI from the controller builder's current image request; null when there is
     * no builder or the request is not an ImageRequest.
     */
    private Uri getImageUri() {
        Uri imageUri = null;
        AbstractDraweeControllerBuilder builder = getControllerBuilder();
        if (builder != null && (builder instanceof AbstractDraweeControllerBuilder)) {
            Object request = builder.getImageRequest();
            if (request instanceof ImageRequest) {
                imageUri = ((ImageRequest) request).getSourceUri();
            }
        }
        return imageUri;
    }

    @Override
    public void setImageURI(@Nullable String uriString) {
        // Stopping before loading cancels the old image's tick and fires onThoroughStop if it was
        // still running.
        stop();
        super.setImageURI(uriString);
    }

    @Override
    public void setImageURI(Uri uri) {
        stop();
        super.setImageURI(uri);
    }

    @Override
    public void setImageURI(Uri uri, @Nullable Object callerContext) {
        stop();
        super.setImageURI(uri, callerContext);
    }

    @Override
    public void setImageURI(@Nullable String uriString, @Nullable Object callerContext) {
        stop();
        super.setImageURI(uriString, callerContext);
    }

    public void setTimes(int times) {
        mTimes = times;
    }

    /**
     * Example with mTimes 3 and a 500 ms loop: ticks at 500, 1000 and 1500 ms call onStop and
     * bring mPlayTimes to 2, 1 and 0, and the last stops the animation and calls onThoroughStop,
     * so three loops play; mTimes 1 stops after the first loop.
     */
    private void stopAnimation(final int duration) {
        mPlayTimes = mTimes;
        mRunnable = new Runnable() {
            @Override
            public void run() {
                DraweeController controller = getController();
                if (controller == null) {
                    return;
                }

                Animatable draweeAnim = controller.getAnimatable();
                // A tick acts only while the animation runs and a listener is set; otherwise it
                // returns without reposting, which ends the counting.
                if (draweeAnim != null && (draweeAnim instanceof AnimatedDrawable2) && draweeAnim.isRunning()
                        && mOnGifAnimationListener != null) {
                    mOnGifAnimationListener.onStop();

                    if (mPlayTimes != INFINITE) {
                        --mPlayTimes;
                        if (mPlayTimes > 0) {
                            mHandler.postDelayed(this, duration);
                        } else {
                            draweeAnim.stop();
                            if (mOnGifAnimationListener != null) {
                                mOnGifAnimationListener.onThoroughStop();
                            }
                        }
                    } else {
                        // infinite
                        mHandler.postDelayed(this, duration);
                    }
                }
            }
        };

        // With mPlayTimes 0 no tick is posted, so the animation plays on with no count and no
        // callbacks from this path.
        if (mPlayTimes != 0) {
            mHandler.postDelayed(mRunnable, duration);
        }

    }

    /**
     * 动图回调函数
     */
    public interface OnGifAnimationListener {
        void onStart();

        /**
         * Called at the end of each counted loop, including the last one.
         */
        void onStop();

        /**
         * Called once the animation is actually stopped, either by running out of loops or through
         * stop.
         */
        void onThoroughStop();
    }

    /**
     * Non-static inner class, so it reads the enclosing view's listener and calls stopAnimation on
     * that view.
     */
    public class GifControllerListener extends BaseControllerListener {
        public boolean isAutoPlay = false;

        public GifControllerListener(boolean autoPlay) {
            super();
            isAutoPlay = autoPlay;
        }

        @Override
        public void onFinalImageSet(String s, Object o, Animatable animatable) {
            super.onFinalImageSet(s, o, animatable);
            // Without auto-play nothing happens here and start must be called; with it, this only
            // fires onStart and begins counting, without calling start on the animatable itself.
            if (!isAutoPlay) {
                return;
            }

            if (animatable != null && (animatable instanceof AnimatedDrawable2)) {
                if (mOnGifAnimationListener != null) {
                    mOnGifAnimationListener.onStart();
                }

                int duration = (int) ((AnimatedDrawable2) animatable).getLoopDurationMs();
                stopAnimation(duration);
            }
        }
    }
}
