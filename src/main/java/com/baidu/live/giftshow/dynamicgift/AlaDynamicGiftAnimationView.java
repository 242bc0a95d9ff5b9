/*
 * ImageView that plays a frame-by-frame gift animation by redrawing itself on a timer. startAnim
 * records the start time and posts an UpdateRunnalbe on a shared Handler every getDurationPerFrame
 * milliseconds. Each tick invalidates the view when it is shown and the drawer is ready, and
 * onDraw hands the canvas to AlaDynamicGiftDrawer, which draws the next frame. The drawer reports
 * start, update and end through the OnPlayListener built in init, which forwards them to the
 * IFrameCallback. setScreen should come before setData, because the drawer computes scale and
 * margins from the screen size at the moment data is set.
 */
package com.baidu.live.giftshow.dynamicgift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.live.giftdata.AlaDynamicGiftAndNativeData;

import java.lang.ref.WeakReference;

@SuppressLint("AppCompatCustomView")
public class AlaDynamicGiftAnimationView extends ImageView {
    /**
     * The static Handler is shared by every instance and binds to the Looper of the thread that
     * first loads this class, so all ticks run on that thread.
     */
    private static Handler mHandler = new Handler();
    private AlaDynamicGiftDrawer mAlaGiftFrameDrawer;
    private Runnable mUpdateRunnalbe;
    private OnPlayListener mOnPlayListener;
    private long mStartPlayTime;

    private AlaDynamicGiftLayout.IFrameCallback mFrameCallback;

    public AlaDynamicGiftAnimationView(Context context) {
        super(context);
        init(context);
    }

    public AlaDynamicGiftAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlaDynamicGiftAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The tick holds the view only weakly, so a tick still queued on the static Handler
        // doesn't keep a discarded view alive; once the view is collected, run returns and the
        // chain stops.
        mUpdateRunnalbe = new UpdateRunnalbe(this);
        mOnPlayListener = new OnPlayListener() {
            @Override
            public void onPlayStart() {
                if(mFrameCallback != null){
                    mFrameCallback.onFrameStart();
                }
            }

            @Override
            public void onPlayUpdate(int frame) {
                if(mFrameCallback != null){
                    mFrameCallback.onFrameUpdate(frame);
                }
            }

            @Override
            public void onPlayEnd() {
                // This can run from the drawer inside onDraw or from the tick timeout; removing
                // the pending tick here ends the redraw chain before the end is passed to the
                // callback.
                mAlaGiftFrameDrawer.release();
                if (mHandler != null && mUpdateRunnalbe != null) {
                    mHandler.removeCallbacks(mUpdateRunnalbe);
                }
                if(mFrameCallback != null){
                    mFrameCallback.onFrameEnd();
                }
            }

            @Override
            public void onPlayStuck() {

            }

            @Override
            public void onPlaySkip() {

            }
        };
        mAlaGiftFrameDrawer = new AlaDynamicGiftDrawer();
        mAlaGiftFrameDrawer.setOnPlayListener(mOnPlayListener);
    }

    private void playInternal() {
        if (mUpdateRunnalbe == null) {
            return;
        }
        // The delay is truncated to whole milliseconds: a frame rate of 24 gives about 41.67 ms,
        // which is posted as 41.
        mHandler.postDelayed(mUpdateRunnalbe, (long) mAlaGiftFrameDrawer.getDurationPerFrame());
    }

    public void onDestroy() {
        stopAnim();
        mAlaGiftFrameDrawer.release();
    }

    public static class UpdateRunnalbe implements Runnable {
        public WeakReference<AlaDynamicGiftAnimationView> viewWeakReference;

        public UpdateRunnalbe(AlaDynamicGiftAnimationView view) {
            viewWeakReference = new WeakReference<AlaDynamicGiftAnimationView>(view);
        }

        @Override
        public void run() {
            if (viewWeakReference == null) {
                return;
            }
            AlaDynamicGiftAnimationView view = viewWeakReference.get();
            if (view == null) {
                return;
            }
            try {
                // While the view is hidden or the frames aren't ready, ticks keep rescheduling
                // without drawing.
                if (view.isShown() && view.mAlaGiftFrameDrawer.hasInit()) {
                    view.postInvalidate();
                } else {
                    // The 4000 ms limit is counted from startAnim, not from when drawing paused,
                    // so a view hidden after 5 s of play ends on its next tick instead of waiting.
                    if (System.currentTimeMillis() - view.mStartPlayTime > 4000 && view.mOnPlayListener != null) {
                        view.mOnPlayListener.onPlayEnd();
                        return;
                    }
                }
                // Rescheduling after each invalidate keeps frames coming; the chain stops only
                // through removeCallbacks or the timeout return above.
                view.playInternal();
            } catch (Exception e) {
                // An exception also skips the reschedule above, which ends the tick chain.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The ImageView draws its own drawable first, and the gift frame is painted on top of it.
        super.onDraw(canvas);
        if (mAlaGiftFrameDrawer != null) {
            mAlaGiftFrameDrawer.drawCanvas(canvas);
        }
    }

    public void setData(AlaDynamicGiftAndNativeData gift) {
        mAlaGiftFrameDrawer.setData(gift);
    }


    public void setFrameCallback(AlaDynamicGiftLayout.IFrameCallback mFrameCallback) {
        this.mFrameCallback = mFrameCallback;
    }

    /**
     * The new size reaches the drawer's scale and margins only at the next setData.
     */
    public void setScreen(int screentWidth, int screenHeight) {
        if (mAlaGiftFrameDrawer != null) {
            mAlaGiftFrameDrawer.setScreen(screentWidth, screenHeight);
        }
    }

    public void startAnim() {
        mStartPlayTime = System.currentTimeMillis();
        playInternal();
    }

    /**
     * Stops the ticks and clears the drawer's cache without firing any end callback.
     */
    public void stopAnim() {
        if (mHandler != null && mUpdateRunnalbe != null) {
            mHandler.removeCallbacks(mUpdateRunnalbe);
        }
        mAlaGiftFrameDrawer.release();
    }



    public interface OnPlayListener {
        public void onPlayStart();
        public void onPlayUpdate(int frame);
        public void onPlayEnd();
        public void onPlaySkip();
        public void onPlayStuck();
    }
}
