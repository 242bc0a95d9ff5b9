/*
 * A two-state record button made of two stacked images whose alphas cross-fade over 150 ms when
 * the state changes. init inflates the layout, and initView finds the two images; it runs from
 * onFinishInflate for XML inflation and directly from the code-only constructor. The button starts
 * in the pause state, and changeToState skips a repeated state, so the fade runs only on a real
 * change.
 */
package com.baidu.ugc.ui.module;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.ugc.R;

/**
 * 自定义双状态的录制按钮
 */

public class RecordActionButton extends FrameLayout {

    public static final int BUTTON_STATE_RECORD = 0;// 录制状态
    public static final int BUTTON_STATE_PAUSE = 1;// 暂停状态

    private ImageView mPauseStateBtn;
    private ImageView mRecordStateBtn;
    /**
     * Starts as BUTTON_STATE_PAUSE and changes only through changeToState.
     */
    private int mButtonState;
    /**
     * Each AnimatorSet is built on first use and reused for later switches.
     */
    private AnimatorSet mChangetoRecordAnim;
    private AnimatorSet mChangetoPauseAnim;

    public RecordActionButton(Context context) {
        super(context);
        init(context);
        // onFinishInflate does not run when the button is created in code.
        initView();
    }

    public RecordActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout's children directly to this FrameLayout.
        inflate(context, R.layout.ugc_capture_record_action_button, this);
        mButtonState = BUTTON_STATE_PAUSE;
    }

    private void initView() {
        mPauseStateBtn = (ImageView) findViewById(R.id.ugc_capture_record_pausestate_btn);
        mRecordStateBtn = (ImageView) findViewById(R.id.ugc_capture_record_recordstate_btn);

        // The images are made non-clickable so taps go to this container rather than to either
        // image.
        mPauseStateBtn.setClickable(false);
        mRecordStateBtn.setClickable(false);
    }

    /**
     * 动画处理
     *
     * @param state
     */
    private void startBtnAnim(int state) {
        // A value other than the two constants runs no animation here, but changeToState still
        // stores it as the state.
        switch (state) {
            case BUTTON_STATE_RECORD:
                if (mChangetoRecordAnim == null) {
                    mChangetoRecordAnim = new AnimatorSet();
                    // Switching to record fades the record image in and the pause image out, both
                    // at once.
                    ObjectAnimator recordAnim = ObjectAnimator.ofFloat(mRecordStateBtn, "alpha", 0.0f, 1.0f);
                    ObjectAnimator pauseAnim = ObjectAnimator.ofFloat(mPauseStateBtn, "alpha", 1.0f, 0.0f);
                    mChangetoRecordAnim.playTogether(recordAnim, pauseAnim);
                    mChangetoRecordAnim.setDuration(150);
                }
                mChangetoRecordAnim.start();
                break;
            case BUTTON_STATE_PAUSE:
                if (mChangetoPauseAnim == null) {
                    mChangetoPauseAnim = new AnimatorSet();
                    ObjectAnimator pauseAnim = ObjectAnimator.ofFloat(mPauseStateBtn, "alpha", 0.0f, 1.0f);
                    ObjectAnimator recordAnim = ObjectAnimator.ofFloat(mRecordStateBtn, "alpha", 1.0f, 0.0f);
                    mChangetoPauseAnim.playTogether(pauseAnim, recordAnim);
                    mChangetoPauseAnim.setDuration(150);
                }
                mChangetoPauseAnim.start();
                break;
        }
    }

    /**
     * 切换录制按钮状态
     *
     * @param state 将要切换到的状态
     */

    public void changeToState(int state) {
        // A repeated state returns before any animation starts.
        if (mButtonState == state) {
            return;
        }
        startBtnAnim(state);
        mButtonState = state;
    }

    public int getState() {
        return mButtonState;
    }

    /**
     * 初始化录制按钮背景图片
     *
     * @param isChecked
     */
    public void initRecordActionButtonBg(boolean isChecked) {
        // The image fields are null until initView has run, and in that case the call does
        // nothing.
        if (mPauseStateBtn == null || mRecordStateBtn == null) {
            return;
        }

        // Only the unchecked case sets images; passing true keeps whatever images the layout or
        // earlier calls gave.
        if (!isChecked) {
            // 设置暂停按钮图片
            mPauseStateBtn.setImageResource(R.drawable.ugc_capture_record_start_uncheck);
            // 设置开始录制按钮图片
            mRecordStateBtn.setImageResource(R.drawable.ugc_capture_record_start_checked);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs for XML inflation, where the code-only constructor's direct initView call does not
        // apply.
        initView();
    }
}
