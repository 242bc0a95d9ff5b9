/*
 * Shows a timed task as a progress component whose image and colour come from TimerOpData, with a
 * tip view describing the item at showingIndex. bindData only stores the data; updateUI applies
 * the colour for the current night mode and the progress image, records the index and refreshes
 * the tip. The overridden hooks updateProgress and currentProgressFinish copy mCurrentProgress
 * into the component and swap in the feedback image, and showGainGoldCoin spins the component with
 * RotateYAnimation. updateFinishToast replaces the tip with the all-finished texts.
 */
package com.baidu.searchbox.feed.widget.floating.time;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.widget.floating.base.BaseGainGoldCountDownView;
import com.baidu.searchbox.feed.widget.floating.base.OperationTipView;
import com.baidu.searchbox.skin.NightModeHelper;
import com.baidu.searchbox.skin.callback.NightModeChangeListener;

import java.util.Locale;

/**
 * 定时任务
 */
public class TimerOpView extends BaseGainGoldCountDownView {

    private TimerComponent mTimerComponent;

    private TimerOpData mOpData;

    /**
     * Index of the item the tip describes; -1 until updateUI sets it, and updateToastView does
     * nothing while it is negative.
     */
    private int showingIndex = -1;

    public TimerOpView(@NonNull Context context) {
        super(context, null);
        mTimerComponent = (TimerComponent) findViewById(R.id.timing_img_progress);
        initListener();
    }

    private void initListener() {
        mTimerComponent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TimerOpView.this.toggleContent("timer");
            }
        });
    }

    private void updateToastView() {
        if (showingIndex < 0 || mTipView == null) {
            return;
        }
        // pickTimerItem returns null for an index past the last item, which ends the refresh
        // without touching the tip.
        TimerOpData.TimerItem item = mOpData. pickTimerItem(showingIndex);
        if (item == null) {
            return;
        }
        mTipView.updateTimerTip(item);
        // The third value is the 1-based item number, e.g. showingIndex 0 is sent as "1";
        // Locale.CHINA fixes the digit formatting.
        mTipView.bindTipData("timer", item.cmdUrl,
                   String.format(Locale.CHINA, "%d", showingIndex + 1));
    }

    public void bindData(TimerOpData data) {
        // Nothing is redrawn here; updateUI must be called afterwards to show the data.
        mOpData = data;
    }

    @Override
    public void currentProgressFinish() {
        if (mTimerComponent == null) {
            return;
        }
        // Swaps the progress image for the feedback image when the current round completes; relies
        // on bindData having been called.
        mTimerComponent.setImageView(mOpData.feedbackImageUrl);
    }

    @Override
    public void initInflate(LayoutInflater inflate) {
        inflate.inflate(R.layout.landing_page_op_timer_view, this);
    }

    @Override
    public void initTipView() {
        mTipView = (OperationTipView) findViewById(R.id.op_tip_view);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NightModeHelper.subscribeNightModeChangeEvent(this, new NightModeChangeListener() {
            @Override
            public void onNightModeChanged(boolean isNight) {
                // Reapplies the colour and image for the new mode, keeping the same item index.
                updateUI(showingIndex);
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NightModeHelper.unsubscribeNightModeChangedEvent(this);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void showGainGoldCoin(String coinValue, Animation.AnimationListener listener) {
        if (mTimerComponent == null) {
            return;
        }
        Animation animation = new RotateYAnimation();
        // A null listener is allowed; the spin still runs.
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        mTimerComponent.startAnimation(animation);
    }

    public void updateFinishToast() {
        // Both finish texts must be non-empty, otherwise the current tip stays.
        if (mTipView == null || mOpData == null ||
            TextUtils.isEmpty(mOpData.allFinishTip) ||
            TextUtils.isEmpty(mOpData.allFinishSubTip)) {
            return;
        }

        mTipView.updateUI(mOpData.allFinishTip, mOpData.allFinishSubTip, "");
        // Empty command URL, so the finish tip carries no action; the item number still comes from
        // the last showingIndex.
        mTipView.bindTipData("timer", "", String.format(Locale.CHINA, "%d", showingIndex + 1));
    }

    @Override
    public void updateProgress() {
        if (mTimerComponent == null) {
            return;
        }
        // mCurrentProgress is a field inherited from the base view.
        mTimerComponent.setPercent(mCurrentProgress);
    }

    public void updateUI(int showingIndex) {
        if (mOpData == null || mTimerComponent == null) {
            return;
        }
        // The mode is read at call time, so each call picks the day or night colour string from
        // the data.
        boolean nightMode = NightModeHelper.getNightModeSwitcherState();
        if (nightMode) {
            mTimerComponent.setProgressColor(mOpData.progressNightColor);
        } else {
            mTimerComponent.setProgressColor(mOpData.progressColor);
        }
        mTimerComponent.setImageView(mOpData.progressImageUrl);
        this.showingIndex = showingIndex;
        updateToastView();
    }

}
