/*
 * Shows one queued text bubble at a time: it slides in from past the right edge, drifts left,
 * pauses, slides off to the left, and is then hidden. executeSlip queues the text and calls
 * slipInto, which starts an AnimatorSet made of the entry glide and the slow drift. The drift's
 * end listener posts the pause and the exit, and the exit's end calls slipInto again, so text
 * queued in the meantime is shown next. The set, slideOutPending and tipsEnable together decide
 * whether a new run may start, and tips stay off until setTipsEnable(true) is called.
 */
package com.baidu.searchbox.live.consult.component.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.live.business.R;
import com.baidu.searchbox.live.lib.DeviceUtil;

public class ConsultTipsView extends FrameLayout {

    private static final int PHASE_ONE_DURATION = 660;
    private static final int PHASE_TWO_DURATION = 1840;
    private static final int PHASE_THREE_DURATION = 200;
    private static final int PHASE_FOUR_DURATION = 300;

    /**
     * Root of the inflated bubble; every animation moves this view's translationX, and
     * getTipsContainerVisibility reports its visibility.
     */
    View mTipsContainer;
    private TextView mTipsText;
    private ImageView mIcon;

    /**
     * False by default, so slipInto turns down every request until setTipsEnable(true) is called.
     */
    private boolean tipsEnable;
    private AnimatorSet set;
    /**
     * Holds only one pending text: a second executeSlip during a run overwrites the first, and
     * slipInto clears the text once it is shown.
     */
    private String nextSlopContent;
    /**
     * True from the end of the drift until the exit animation finishes, which covers the 200 ms
     * pause and the 300 ms slide-out.
     */
    private boolean slideOutPending;

    public interface AnimListener{
        void onAnimStart();
        void onAnimEnd();
    }

    public ConsultTipsView(@NonNull Context context) {
        this(context, null);
    }

    public ConsultTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsultTipsView(@NonNull Context context, @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view= LayoutInflater.from(context)
            .inflate(getLayoutId(), this, true);
        mTipsContainer = view.findViewById(R.id.liveshow_consult_content_root);
        mTipsText = view.findViewById(R.id.liveshow_consult_bubble_msg);
        mIcon = view.findViewById(R.id.liveshow_consult_bubble_icon);

        // INVISIBLE rather than GONE keeps the bubble in layout, so getWidth() is measured before
        // the first run computes its start offset.
        mTipsContainer.setVisibility(INVISIBLE);
    }

    public int getLayoutId() {
        return R.layout.liveshow_consult_bubble_view;
    }

    /**
     * Entry glide: eases the bubble from start to end along X over 660 ms.
     */
    private ObjectAnimator phaseOneAnimation(@NonNull View tipsContainer, float start, float end) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(tipsContainer, "translationX", start, end);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        animator.setInterpolator(interpolator);
        animator.setDuration(PHASE_ONE_DURATION);
        return animator;
    }

    private ObjectAnimator phaseTwoAnimation(@NonNull View tipsContainer, AnimListener listener) {
        // The drift starts at 20% of the display width, which is exactly where phase one stops, so
        // the motion is continuous; e.g. on a 1080 px display at density 3 it drifts from 216 px
        // to 3 px.
        int endRange = DeviceUtil.ScreenInfo.getDisplayWidth(tipsContainer.getContext());
        int max_end = DeviceUtil.ScreenInfo.dp2px(tipsContainer.getContext(), 1.0f);
        float startRange = endRange - endRange * 0.8f;
        ObjectAnimator animator = ObjectAnimator.ofFloat(tipsContainer, "translationX", startRange, max_end);
        LinearInterpolator interpolator = new LinearInterpolator();
        animator.setInterpolator(interpolator);
        animator.setDuration(PHASE_TWO_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Set before the delay so that slipInto still turns down requests during the
                // pause, when the set is no longer running.
                slideOutPending = true;
                tipsContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Exit target is 1.5 bubble widths to the left of the origin, e.g. -600 px
                        // for a 400 px bubble.
                        float end = - (tipsContainer.getWidth() * 1.5f);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(tipsContainer, "translationX", max_end, end);
                        LinearInterpolator interpolator = new LinearInterpolator();
                        animator.setInterpolator(interpolator);
                        animator.setDuration(PHASE_FOUR_DURATION);
                        animator.start();
                        animator.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The view is hidden and the flag cleared before slipInto runs,
                                // because otherwise the guard would reject the follow-up; with
                                // nothing queued, the same listener gets onAnimEnd.
                                mTipsContainer.setVisibility(GONE);
                                slideOutPending = false;
                                slipInto(listener);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                }, PHASE_THREE_DURATION);
            }


        });
        return animator;
    }

    /**
     * Each call ends in exactly one of onAnimStart or onAnimEnd. While a run is on or tips are off, a
     * request gets onAnimEnd at once and its text stays queued.
     */
    final void slipInto(final AnimListener listener) {
        if((set != null && set.isRunning()) || slideOutPending || !tipsEnable) {
            listener.onAnimEnd();
            return;
        }
        // Null or empty text ends the request without starting anything.
        if(mTipsContainer != null
            && !TextUtils.isEmpty(nextSlopContent)) {
            mTipsText.setText(nextSlopContent);
            nextSlopContent = null;
        } else {
            listener.onAnimEnd();
            return;
        }

        // Phase one starts one bubble width beyond the display width and ends at 20% of the
        // display; e.g. a 400 px bubble on a 1080 px display goes from 1480 px to 216 px.
        int startRange = mTipsContainer.getWidth();
        int startPosition = DeviceUtil.ScreenInfo.getDisplayWidth(mTipsContainer.getContext());
        int endRange = startPosition;
        float endPosition = endRange - endRange * 0.8f;

        ObjectAnimator phaseOne = phaseOneAnimation(mTipsContainer, startRange + startPosition, endPosition);
        ObjectAnimator phaseTwo = phaseTwoAnimation(mTipsContainer, listener);

        // set holds only phases one and two; the pause and slide-out are posted separately,
        // outside cancel(); slideOutPending guards them instead of isRunning.
        set = new AnimatorSet();
        set.playSequentially(phaseOne, phaseTwo);
        set.start();
        mTipsContainer.setVisibility(VISIBLE);
        listener.onAnimStart();
    }

    /**
     * Overwrites any text still queued, then tries to start; if a run is busy, the text waits for
     * that run's exit to pick it up.
     */
    public void executeSlip(AnimListener listener, String slopContent) {
        nextSlopContent = slopContent;
        slipInto(listener);
    }

    public void onDestroy() {
        releaseAnimator();
    }

    /**
     * Only a running set is cancelled and cleared; the bubble is hidden in every case, including
     * when nothing was playing.
     */
    public void releaseAnimator() {
        if(set != null && set.isRunning()) {
            set.cancel();
            set = null;
        }
        mTipsContainer.setVisibility(GONE);
    }

    public int getTipsContainerVisibility() {
        return mTipsContainer.getVisibility();
    }

    /**
     * Disabling stops a running set and hides the bubble; enabling starts nothing by itself.
     */
    public void setTipsEnable(boolean enable) {
        tipsEnable = enable;
        if(!enable) {
            releaseAnimator();
        }
    }
}
