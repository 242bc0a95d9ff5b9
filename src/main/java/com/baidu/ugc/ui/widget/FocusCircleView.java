/*
 * Shows a focus indicator for the camera. beginFocus shrinks the view from three times to normal
 * size over 500 ms at full opacity, then fades it out over 960 ms. isFocusing turns true in
 * beginFocus and false when the fade ends, so callers can tell whether the indicator is still
 * animating. The view starts fully transparent, and disappearImmediately makes it INVISIBLE and
 * cancels whichever stage is running.
 */
package com.baidu.ugc.ui.widget;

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

import com.baidu.ugc.R;

/**
 * 视频录制时对焦框
 */
public class FocusCircleView extends View {

    private int mBorderWidth = 4;

    private Paint mLinePaint;
    private Bitmap circleBitmap;

    private boolean isFocusing = false;
    private AnimatorSet animSet;
    private ObjectAnimator fadeInOut;

    public FocusCircleView(Context context) {
        super(context);
        init(context);
    }

    public FocusCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FocusCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(Color.parseColor("#ffffffff"));
        mLinePaint.setStrokeWidth(mBorderWidth);
        // Fully transparent until a focus animation begins.
        setAlpha(0.0f);
        circleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.camera_focus);
    }

    public void beginFocus() {
        isFocusing = true;

        // The scale set is built on the first call and reused. Later calls stop any running stage
        // first and then restart from three times size.
        if (animSet == null) {
            // The linear interpolator over 500 ms takes the scale from 3 to 2 at 250 ms and to 1
            // at 500 ms.
            ObjectAnimator beginAnim1 = ObjectAnimator.ofFloat(this, "scaleX", 3.0f, 2.0f, 1.0f);
            ObjectAnimator beginAnim2 = ObjectAnimator.ofFloat(this, "scaleY", 3.0f, 2.0f, 1.0f);

            animSet = new AnimatorSet();
            animSet.play(beginAnim1).with(beginAnim2);
            animSet.setInterpolator(new LinearInterpolator());
            animSet.setDuration(500);
            animSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    setAlpha(1.0f);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    //nothing
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The fade animator is created once and started again each time the scale set
                    // ends.
                    if (fadeInOut == null) {
                        // 渐隐动画
                        fadeInOut = ObjectAnimator.ofFloat(FocusCircleView.this, "alpha", 1.0f, 0.0f);
                        fadeInOut.setDuration(960);
                        fadeInOut.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                //do nothing
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                isFocusing = false;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                //do nothing
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                                //do nothing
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
            // Cancelling the scale set also calls its onAnimationEnd, which starts the fade, so
            // the fade check must come after it to cancel that as well.
            if (animSet.isRunning()) {
                animSet.cancel();
            }
            if (fadeInOut != null && fadeInOut.isRunning()) {
                fadeInOut.cancel();
            }
        }
        isFocusing = true;
        animSet.start();

    }

    public void disappearImmediately() {
        setVisibility(INVISIBLE);
        // Same order as in beginFocus: a cancelled scale set starts the fade, which the next check
        // then cancels.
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
        // The bitmap's top-left corner sits 80 px up and left of the view centre. In a 300 by 300
        // view it is drawn at (70, 70), so it is centred only when the bitmap is 160 px square.
        canvas.drawBitmap(circleBitmap, getWidth()/2-80, getHeight()/2-80, mLinePaint);
    }

}
