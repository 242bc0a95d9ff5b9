/*
 * Shows a guide bubble with a text tip and an arrow that bobs up and down while visible.
 * Overriding setVisibility ties the animation to visibility: VISIBLE rebuilds and starts it, and
 * any other value cancels it. Tapping the tip hides the whole view, which also stops the
 * animation. pause and resume freeze and continue the current animation, and destroy cancels it.
 */
package com.baidu.ugc.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ugc.R;

public class FirstlyShootGuideView extends RelativeLayout implements View.OnClickListener{
    private TextView mTipsTxt;
    private View mTipsArrow;
    private View mTipsView;
    public Context mContext;
    private AnimatorSet animSet;
    private boolean mAnimPaused = false;
    public FirstlyShootGuideView(Context context) {
        super(context);
        initView(context);
    }

    public FirstlyShootGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FirstlyShootGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = RelativeLayout.inflate(context, R.layout.firstly_shoot_guide_layout, this);
        mTipsView = view.findViewById(R.id.firstly_shoot_guide_tips);
        mTipsTxt = view.findViewById(R.id.firstly_shoot_guide_tips_txt);
        mTipsArrow = view.findViewById(R.id.first_shoot_guide_bottom_arrow);
        mTipsView.setOnClickListener(this);
        if (animSet == null) {
            animSet = new AnimatorSet();
        }
    }

    public void destroy() {
        stopAnim();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.firstly_shoot_guide_tips) {
            this.setVisibility(View.GONE);
        }
    }


    public void pause() {
        // Only a running set is paused, and the flag records this so that resume() acts only after
        // a real pause.
        if (animSet.isRunning()) {
            animSet.pause();
            mAnimPaused = true;
        }
    }

    public void resetArrowMargeRight(int margeRight) {
        // The arrow's parent must give it LinearLayout params or this cast throws. The arrow is
        // then pinned right with the given margin in pixels.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mTipsArrow.getLayoutParams();
        param.gravity = Gravity.RIGHT;
        param.rightMargin = margeRight;
        mTipsArrow.setLayoutParams(param);
    }

    public void resume() {
        if (mAnimPaused) {
            animSet.resume();
            mAnimPaused = false;
        }
    }

    public void setTipsText(String tip) {
        // Null or empty text keeps the current tip.
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        mTipsTxt.setText(tip);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every call with VISIBLE restarts the animation from the beginning, even if it is already
        // running.
        if (visibility == VISIBLE) {
            startPathAnim();
        } else {
            stopAnim();
        }
    }


    public void startPathAnim() {
        // The old set is cancelled before being replaced, so two animators never drive
        // translationY at the same time.
        stopAnim();
        animSet = new AnimatorSet();
        //上下浮动动画
        ObjectAnimator upAndDown = ObjectAnimator.ofFloat(this, "translationY", 0, -20);
        upAndDown.setDuration(500);
        upAndDown.setInterpolator(new AccelerateDecelerateInterpolator());
        upAndDown.setRepeatCount(ObjectAnimator.INFINITE);
        upAndDown.setRepeatMode(ObjectAnimator.REVERSE);

        animSet.play(upAndDown);
        animSet.start();
    }

    public void stopAnim() {
        if (animSet != null) {
            animSet.cancel();
        }
    }
}
