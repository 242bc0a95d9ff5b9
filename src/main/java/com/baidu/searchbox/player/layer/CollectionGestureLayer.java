/*
 * Adds a next-video tip to the gesture layer: a text label in the bottom-right corner that is
 * built the first time a continue-tips control event arrives, fades in, and fades out after a
 * delay. The fade-out starts from three places: a delayed runnable posted on the tip view, a
 * switch-to-half-screen layer event and the player's completion event. Show and hide each check
 * both animators and the current alpha, so repeated events do not restart a fade already in
 * progress.
 */
package com.baidu.searchbox.player.layer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.videoplayer.ui.R;

public class CollectionGestureLayer extends GestureLayer {

    private static final int FADE_ANIMATION_DURATION = 250;
    /**
     * Milliseconds before the scheduled hide, counted from the start of the fade-in.
     */
    private static final int NEXT_TIP_DELAY_TIME = 3000;
    private TextView mNextVideoTip;
    private Animator mShowNextTipAnimator;
    private Animator mHideNextTipAnimator;
    /**
     * Kept as one instance so removeCallbacks can drop a pending hide before a new one is posted.
     */
    private final Runnable mHideNextTipRunnable = new Runnable() {
        @Override
        public void run() {
            hideNextVideoTipIfNeed();
        }
    };

    public CollectionGestureLayer() {
    }

    public CollectionGestureLayer(@NonNull Activity activity) {
        super(activity);
    }

    private void initAnimator() {
        // Both animators drive the alpha of the same view. The hide cancels a running show so they
        // never run together.
        mShowNextTipAnimator = ObjectAnimator.ofFloat(mNextVideoTip, "alpha", 0f, 1f)
                                             .setDuration(FADE_ANIMATION_DURATION);
        mHideNextTipAnimator = ObjectAnimator.ofFloat(mNextVideoTip, "alpha", 1f, 0f)
                                             .setDuration(FADE_ANIMATION_DURATION);
    }

    private void initNextTip() {
        mNextVideoTip = new TextView(mContext);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps setTextSize from scaling it
        // a second time.
        mNextVideoTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
                                                                      .getDimensionPixelSize(R.dimen.immersive_video_next_text_size));
        mNextVideoTip.setBackgroundResource(R.drawable.bd_immersive_video_next_bg);
        mNextVideoTip.setTextColor(mContext.getResources().getColor(R.color.video_player_next_tip_text_color));
        mNextVideoTip.setText(mContext.getResources().getText(R.string.video_next_tip));
        mNextVideoTip.setGravity(Gravity.CENTER);
        int width = (int) mContext.getResources().getDimension(R.dimen.bd_full_screen_next_tip_width);
        int height = (int) mContext.getResources().getDimension(R.dimen.bd_full_screen_next_tip_height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.immersive_video_next_right_margin);
        layoutParams.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.immersive_video_next_bottom_margin);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Starts fully transparent, so the view is laid out but unseen until the show animator
        // runs.
        mNextVideoTip.setAlpha(0f);
        mContainer.addView(mNextVideoTip, layoutParams);
        // Must come after the view is created, since both animators target mNextVideoTip.
        initAnimator();
    }

    @Override
    public void onControlEventNotify(@NonNull VideoEvent event) {
        super.onControlEventNotify(event);
        if ("control_event_continue_tips_show".equals(event.getAction())) {
            if (mNextVideoTip == null) {
                initNextTip();
            }
            // A tip already at alpha 1 is left alone: a second show event while it is visible
            // neither restarts the fade nor pushes back the hide, which still fires 3000 ms after
            // the first show.
            if (!mShowNextTipAnimator.isRunning() && !mHideNextTipAnimator.isRunning() && mNextVideoTip.getAlpha() != 1.0f) {
                mShowNextTipAnimator.start();
                mNextVideoTip.removeCallbacks(mHideNextTipRunnable);
                mNextVideoTip.postDelayed(mHideNextTipRunnable, NEXT_TIP_DELAY_TIME);
            }
        }
    }

    @Override
    public void onLayerEventNotify(@NonNull VideoEvent event) {
        super.onLayerEventNotify(event);
        if ("layer_event_switch_half".equals(event.getAction())) {
            hideNextVideoTipIfNeed();
        }
    }

    @Override
    public void onPlayerEventNotify(@NonNull VideoEvent event) {
        super.onPlayerEventNotify(event);
        if ("player_event_on_complete".equals(event.getAction())) {
            hideNextVideoTipIfNeed();
        }
    }

    private void hideNextVideoTipIfNeed() {
        // The null checks cover events that arrive before any show event has built the tip; a tip
        // already at alpha 0, or already fading out, is skipped.
        if (mHideNextTipAnimator != null && mNextVideoTip != null && !mHideNextTipAnimator.isRunning() && mNextVideoTip.getAlpha() != 0f) {
            mShowNextTipAnimator.cancel();
            mHideNextTipAnimator.start();
        }
    }
}
