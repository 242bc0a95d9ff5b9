/*
 * Shows a countdown that steps once a second before capture and reports its start and end through
 * an IcountDownListener. setDelayCapture reads the delay from CameraSelectUtils. A delay of zero
 * triggers startCapture at once. Otherwise startCountDown posts a runnable on the Handler created
 * in init; the runnable displays each number with a scale-in and scale-out animation and reposts
 * itself every COUNTDOWN_SCALE milliseconds. mStatus links the runnable and destroy: destroy sets
 * it to STOP, clears pending messages and cancels the animators, and the runnable ends if it finds
 * STOP.
 */
package com.baidu.ugc.ui.module;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ugc.R;
import com.baidu.ugc.utils.CameraSelectUtils;
import com.baidu.ugc.utils.IcountDownListener;

/**
 * @ClassName: CountDownDisplayView
 * @Description: 视频拍摄时倒计时
 */
public class CountDownDisplayView extends RelativeLayout {
    /**
     * Milliseconds between ticks. The show and hide animations end together at 980 ms (750 delay
     * plus 230), just inside one tick.
     */
    private static final long COUNTDOWN_SCALE = 1000;
    private Handler mHandler;
    private TextView mCountDownView;
    /**
     * Both sets are built lazily on the first tick and reused on later ticks; destroy nulls them,
     * so the next countdown rebuilds them.
     */
    public AnimatorSet mShowAnimSet;
    public AnimatorSet mDisappearAnimSet;
    private Runnable mCountDownRunnable;
    private IcountDownListener mListener;
    private int mDuration;

    //1，开始状态 2，停止状态(其他状态)
    public static final int STATUS_START = 1;
    public static final int STATUS_STOP = 2;
    /**
     * Holds STATUS_START only between startCountDown and destroy; isCountDowning reads it.
     */
    private int mStatus = STATUS_STOP;

    public CountDownDisplayView(Context context) {
        super(context);
        init(context);
    }

    public CountDownDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /*
    * 开始动画
    * */
    private void countdownViewAnimation() {
        //动画开始
        if (mShowAnimSet == null) {
            mShowAnimSet = new AnimatorSet();

            ObjectAnimator badgeScaleX = ObjectAnimator.ofFloat(mCountDownView, "scaleX",
                    0.0f, 1.0f);
            ObjectAnimator badgeScaleY = ObjectAnimator.ofFloat(mCountDownView, "scaleY",
                    0.0f, 1.0f);

            mShowAnimSet.setDuration(290);
            mShowAnimSet.playTogether(badgeScaleX, badgeScaleY);
            mShowAnimSet.setInterpolator(new OvershootInterpolator());
        }

        //动画消失
        if (mDisappearAnimSet == null) {
            mDisappearAnimSet = new AnimatorSet();

            ObjectAnimator badgeScaleX = ObjectAnimator.ofFloat(mCountDownView, "scaleX",
                    1.0f, 0.0f);
            ObjectAnimator badgeScaleY = ObjectAnimator.ofFloat(mCountDownView, "scaleY",
                    1.0f, 0.0f);
            mDisappearAnimSet.setDuration(230);
            // The number stays at full size for 750 ms before it shrinks out over 230 ms.
            mDisappearAnimSet.setStartDelay(750);
            mDisappearAnimSet.playTogether(badgeScaleX, badgeScaleY);
        }

        mShowAnimSet.start();
        // The two sets are started together; the start delay, not the call order, keeps the hide
        // after the show.
        mDisappearAnimSet.start();
    }

    private void init(Context context) {
        inflate(context, R.layout.ugc_capture_countdown_display_view, this);
        initView();
        mHandler = new Handler();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Looks up the text view again after XML inflation; init has already looked it up for both
        // constructors.
        initView();
    }

    private void initView() {
        mCountDownView = findViewById(R.id.ugc_capture_countdown_textview);
    }

    /**
     * Example: a duration of 3 shows 3 at once, 2 after one second and 1 after two. At three
     * seconds mDuration is 0, so the view is destroyed and finishCountDown fires.
     */
    private void startCountDown(int duration) {
        mStatus = STATUS_START;
        mDuration = duration;

        //显示倒计时
        this.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.startCountDown();
        }

        mCountDownRunnable = new Runnable() {
            @Override
            public void run() {

                // Ends the loop without calling the listener if the countdown was stopped before
                // this run.
                if (mStatus == STATUS_STOP) {
                    destroy();
                    return;
                }

                if (mDuration > 0) {
                    //播放动画
                    mCountDownView.setText("" + mDuration);
                    countdownViewAnimation();
                    mDuration--;
                    mHandler.postDelayed(this, COUNTDOWN_SCALE);
                } else {
                    //倒数结束
                    destroy();
                    //监听回调，外面start
                    if (mListener != null) {
                        // destroy has already set STATUS_STOP, so isCountDowning returns false
                        // inside finishCountDown.
                        mListener.finishCountDown();
                    }
                }
            }
        };
        // The first tick is posted without delay, so the first number appears immediately rather
        // than after one second.
        mHandler.post(mCountDownRunnable);
    }



    /**
     * Stops any countdown and hides the view; with nothing pending it only hides the view. It
     * never notifies the listener.
     */
    public void destroy() {
        mStatus = STATUS_STOP;
        //移除所有消息
        mHandler.removeCallbacksAndMessages(null);
        if (mShowAnimSet != null) {
            mShowAnimSet.cancel();
            mShowAnimSet = null;
        }
        if (mDisappearAnimSet != null) {
            mDisappearAnimSet.cancel();
            mDisappearAnimSet = null;
        }
        this.setVisibility(GONE);
    }

    public boolean isCountDowning() {
        return mStatus == STATUS_START;
    }

    /*
    * 无延时直接回调startCapture；否则view开始倒计时，结束倒计时后view gone，并回调finishCountDown
    * */
    public void setDelayCapture(IcountDownListener listener) {
        mListener = listener;
        // A zero delay skips the view: nothing is shown, mStatus is left alone and only
        // startCapture is called. A nonzero delay goes through startCountDown, whose end calls
        // finishCountDown instead of startCapture.
        if (CameraSelectUtils.getmDelayTime() == 0) {
            if (listener != null) {
                listener.startCapture();
            }
        } else {
            startCountDown(CameraSelectUtils.getmDelayTime());
        }
    }
}
