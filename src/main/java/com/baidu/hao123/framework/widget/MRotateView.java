/*
 * Image view that turns in discrete steps instead of smoothly. The rotation animation is loaded
 * from a resource once, and an interpolator rounds progress down to multiples of 1/mFrameCount.
 * The frame count and duration come from XML attributes (defaults 12 and 1000 ms). The animation
 * restarts whenever the view becomes VISIBLE and is cleared otherwise.
 */
package com.baidu.hao123.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.widget.base.MImageView;

/**
 * 按帧分步旋转的动画控件。
 * 
 */
public class MRotateView extends MImageView {
    
    public int mFrameCount;
    
    public int mDuration;
    
    public Animation mAnimation;

    public MRotateView(Context context) {
        super(context);
    }
    
    public MRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void initializeAttr(AttributeSet attrs, int defStyle) {
        super.initializeAttr(attrs, defStyle);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MRotateView);
        // Without the attributes, 12 steps per turn over 1000 ms, so the view jumps one step every
        // 1000/12 ≈ 83 ms.
        mFrameCount = typedArray.getInt(R.styleable.MRotateView_frameCount, 12);
        mDuration = typedArray.getInt(R.styleable.MRotateView_duration, 1000);
        typedArray.recycle();
        // Starts at once if the view is already visible when its attributes are read.
        if (getVisibility() == VISIBLE) {
            startAnimation();
        }
    }
    
    /**
     * VISIBLE restarts the animation from the start; INVISIBLE or GONE clears it.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            clearAnimation();
        }
    }
    
    public void startAnimation() {
        startAnimation(mFrameCount, mDuration);
    }
    
    /**
     * Saves the arguments, then restarts the cached animation. The interpolator reads mFrameCount
     * on every frame, so a new count takes effect without rebuilding it.
     */
    public void startAnimation(int frameCount, int duration) {
        mDuration = duration;
        mFrameCount = frameCount;
        if (mAnimation == null) {
            mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotateview);
            mAnimation.setInterpolator(new Interpolator() {
                public float getInterpolation(float t) {
                    // With 12 frames, t = 0.55 gives floor(6.6)/12 = 0.5, and progress holds at
                    // 0.5 until t reaches 7/12.
                    return (float) Math.floor(t * mFrameCount) / mFrameCount;
                }
            });
        }
        mAnimation.cancel();//将之前的动画停止
        mAnimation.reset();
        mAnimation.setDuration(mDuration);  // apply the current duration
        startAnimation(mAnimation);
    }
    
}
