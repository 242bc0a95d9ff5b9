/*
 * Focus-ring view for tap-to-focus. It starts fully transparent; beginFocus shows it and scales it
 * from 3x down to 1x over 500 ms, then fades alpha to 0 over 960 ms. isFocusing is true from
 * beginFocus until the fade ends. The scale set and the fade animator are each built once, on
 * first use, and reused for later taps.
 */
package com.baidu.yimei.publisher.camera;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.baidu.yimei.lib.publisher.R;

/**
 * 聚焦圆圈View
 */
public class FocusCircleView extends View {
    private ObjectAnimator fadeInOut;
    private AnimatorSet animSet;
    private boolean isFocusing = false;
    private int mBorderWidth = 4;
    private Paint mLinePaint;
    private Bitmap circleBitmap;

    public FocusCircleView(Context context) {
        super(context);
        init(context);
    }

    public FocusCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public FocusCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(Color.parseColor("#ffffffff"));
        mLinePaint.setStrokeWidth(mBorderWidth);
        // Starts invisible by alpha; the scale set's start listener raises alpha to 1.
        setAlpha(0.0f);
        circleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.camera_focus);
    }

    public void beginFocus() {
        isFocusing = true;
        if (animSet == null) {
            ObjectAnimator scaleXInAnim = ObjectAnimator.ofFloat(this, "scaleX", 3.0f, 2.0f, 1.0f);
            ObjectAnimator scaleYInAnim = ObjectAnimator.ofFloat(this, "scaleY", 3.0f, 2.0f, 1.0f);
            animSet = new AnimatorSet();
            animSet.play(scaleXInAnim).with(scaleYInAnim);
            animSet.setInterpolator(new LinearInterpolator());
            animSet.setDuration(500);
            animSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    setAlpha(1.0f);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (fadeInOut == null) {
                        fadeInOut = ObjectAnimator.ofFloat(FocusCircleView.this, "alpha", 1.0f, 0.0f);
                        fadeInOut.setDuration(960);
                        fadeInOut.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Clears the flag once the fade completes.
                                isFocusing = false;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }
                        });
                    }
                    fadeInOut.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        } else {
            // A repeated tap restarts the sequence. The scale set is cancelled before the fade is
            // checked because its end listener starts the fade.
            if (animSet.isRunning()) {
                animSet.cancel();
            }
            if (fadeInOut != null && fadeInOut.isRunning()) {
                fadeInOut.cancel();
            }
            // Cancelling an Animator also reports end to its listeners, which can clear isFocusing
            // through the fade listener, so the flag is set again here.
            isFocusing = true;

        }
        animSet.start();
    }

    /**
     * 马上消失，打断所有的动画
     */
    public void disappearImmediately() {
        // Cancelling the scale set fires its end listener, which starts the fade, so the fade is
        // cancelled after it.
        setVisibility(View.INVISIBLE);
        if (animSet != null && animSet.isRunning()) {
            animSet.cancel();
        }
        if (fadeInOut != null && fadeInOut.isRunning()) {
            fadeInOut.cancel();
        }
    }

    public boolean isFocusing() {
        return isFocusing;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bitmap's corner sits 80 px left of and above the view centre, so a 160x160 bitmap is
        // drawn centred.
        canvas.drawBitmap(circleBitmap, getWidth() / 2 - 80, getHeight() / 2 - 80, mLinePaint);
    }
}
