/*
 * Combo gift button with a circular progress ring that counts down after each send. sendGift shows
 * the container, starts the pulse scale animation and runs the ring from its current value to 100
 * over three seconds. Each clickComboBtn restarts a one-second shrink-and-grow animator set and
 * restarts the countdown. When the countdown ends at full progress, the container hides, and
 * ComboListener.onComboEnd fires on every countdown end. stopAllAnim cancels everything, hides the
 * container and notifies the listener. mLastClickTime and isLessThen1000 decide whether the pulse
 * resumes after a click animation.
 */
package com.baidu.live.giftpanel.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.live.component.gift.panel.R;

public class AlaComboBtnAnimView extends FrameLayout {
    /**
     * True when the latest click came less than 1010 ms after the previous one; read by the
     * scale-Y end listener.
     */
    private boolean isLessThen1000;
    private Context mContext;
    private ObjectAnimator mAnimatorCountDownTime;
    private AnimatorSet mAnimatorSetClick;
    private ObjectAnimator mAnimatorScaleYClick;
    private ScaleAnimation mScaleAnimation;
    private AlaRoundProgress mAlaRoundProgress;
    private RelativeLayout mComboBtn;
    private View mComboContainer;
    private ImageView mComboIcon;
    private ComboListener mComboListener;
    private long mLastClickTime;
    private View mComboBg;

    public interface ComboListener {
        void onComboEnd();
    }

    public AlaComboBtnAnimView(Context context) {
        this(context, null);
    }

    public AlaComboBtnAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlaComboBtnAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        mInflater.inflate(R.layout.liveshow_ala_combo_btn_anim_view, this);
        mComboContainer = findViewById(R.id.combo_container);
        mAlaRoundProgress = (AlaRoundProgress) findViewById(R.id.ala_round_progress);
        mComboBtn = (RelativeLayout) findViewById(R.id.combo_btn);
        // Consuming long presses means a press held past the long-press timeout does not also fire
        // the click listener.
        mComboBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mComboIcon = (ImageView) findViewById(R.id.combo_text_icon);
        mComboBg = findViewById(R.id.combo_bg);
        // The pulse played while the combo is idle; it is cancelled on each click and restarted
        // from the click animation's end listener.
        mScaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.ala_gift_scale_anim);
        mAlaRoundProgress.setMax(100);
        mAlaRoundProgress.setProgress(0);
        // Count-down ring filling up over three seconds
        mAnimatorCountDownTime = ObjectAnimator.ofInt(mAlaRoundProgress, "progress", 100)
                .setDuration(3000);
        mAnimatorCountDownTime.setInterpolator(new LinearInterpolator());
        mAnimatorCountDownTime.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = ((Integer)animation.getAnimatedValue()).intValue();
            }
        });
        mAnimatorCountDownTime.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Android also calls onAnimationEnd after a cancel, so a cancelled run stops short
                // of 100 and leaves the container visible, though the listener is still notified.
                int progress = (Integer) ((ValueAnimator) animation).getAnimatedValue();
                if (progress == 100) {
                    mComboContainer.setVisibility(View.GONE);
                }

                if (mComboListener != null) {
                    mComboListener.onComboEnd();
                }
            }
        });

        ObjectAnimator mAnimatorScaleXClick = ObjectAnimator.ofFloat(mComboBtn, "scaleX", new float[] {1.0F, 0.8F, 1.0F});
        mAnimatorScaleXClick.setRepeatCount(0);
        mAnimatorScaleXClick.setDuration(1000);
        mAnimatorScaleYClick = ObjectAnimator.ofFloat(mComboBtn, "scaleY", new float[] {1.0F, 0.8F, 1.0F});
        mAnimatorScaleYClick.setRepeatCount(0);
        mAnimatorScaleYClick.setDuration(1000);

        mAnimatorSetClick = new AnimatorSet();
        mAnimatorSetClick.play(mAnimatorScaleXClick).with(mAnimatorScaleYClick);
        // The listener sits on the Y animator only, so the pulse restarts once per click set
        // rather than twice.
        mAnimatorScaleYClick.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Rapid clicks, e.g. at 0 ms and 500 ms (500 < 1010), leave the pulse off until a
                // slower click comes.
                if (!isLessThen1000) {
                    mComboBtn.startAnimation(mScaleAnimation);
                }
            }

        });
    }


    public void clickComboBtn() {
        // The gap is taken from the previous click time before it is overwritten; the first click
        // compares against 0 and so counts as slow.
        isLessThen1000 = System.currentTimeMillis() - mLastClickTime < 1010;
        mLastClickTime = System.currentTimeMillis();
        mScaleAnimation.cancel();
        // Cancelling first makes a click during a running shrink restart it from scale 1.0.
        if (mAnimatorSetClick.isRunning()) {
            mAnimatorSetClick.cancel();
        }
        mAnimatorSetClick.start();
        mAnimatorCountDownTime.start();
    }

    public boolean isShowComboBtn() {
        // Also reports true when the container is missing, not only when it is visible.
        if (mComboContainer == null || mComboContainer.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Exceptions while stopping are swallowed so teardown of the detached view continues; the
        // listener is notified here too.
        try {
            stopAllAnim();

        } catch (Exception e) {}
    }

    public void sendGift() {
        // The container is made visible before the animations start so they play on a shown view.
        mComboContainer.setVisibility(View.VISIBLE);
        mComboBtn.startAnimation(mScaleAnimation);
        mAnimatorCountDownTime.start();
    }

    public void setComboClickListener(OnClickListener listener) {
        if (mComboBtn != null) {
            mComboBtn.setOnClickListener(listener);
        }
    }

    public void setComboListener(ComboListener listener) {
        mComboListener = listener;
    }

    /**
     * Hides the container and calls onComboEnd even when no animation was running.
     */
    public void stopAllAnim() {
        mScaleAnimation.cancel();
        if (mAnimatorCountDownTime.isRunning()) {
            mAnimatorCountDownTime.cancel();
        }

        if (mAnimatorSetClick.isRunning()) {
            mAnimatorSetClick.cancel();
        }
        mComboContainer.setVisibility(View.GONE);
        if (mComboListener != null) {
            mComboListener.onComboEnd();
        }
    }

}
