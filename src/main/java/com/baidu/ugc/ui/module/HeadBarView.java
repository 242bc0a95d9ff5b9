/*
 * Top bar of the capture screen. It inflates a layout holding the camera-switch, flash, countdown
 * and close buttons into this RelativeLayout and passes their clicks to an
 * IonClickHeaderBarListener. The countdown button is made visible here only when the SDK start
 * data lists "timer" among its camera buttons. A camera-switch click disables the switch button
 * before notifying the listener, and only setSwitchCameraEnable turns it back on. No click handler
 * is set on the flash button here; callers reach it through getFlashBtn.
 */
package com.baidu.ugc.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.utils.ResourceReader;

/**
 * 拍摄界面顶部组件
 */
public class HeadBarView extends RelativeLayout implements View.OnClickListener {
    // 前后摄像头切换
    private ImageView mSwitchCamera;
    // 闪光灯
    private FlashSelectView mFlashBtn;
    // 倒计时
    private CountDownSelectView mCountdown;
    // 关闭按钮
    private ImageView mCloseImg;
    private IonClickHeaderBarListener mListener;

    /**
     * This constructor and the three-argument one call init, so all child views and mFlashBtn are
     * inflated.
     */
    public HeadBarView(Context context) {
        super(context);
        init(context);
    }

    public HeadBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeadBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Maps the countdown position to a tip: 0 gives the close text, 1 three, 2 six, and any other
     * position gives an empty string.
     */
    private String getCountDownTip() {
        if (mCountdown == null) {
            return "";
        }

        String tip = "";
        if (mCountdown.getSelectedPosition() == 0) {
            tip = ResourceReader.getString(R.string.ugc_capture_countdown_close);
        } else if (mCountdown.getSelectedPosition() == 1) {
            tip = ResourceReader.getString(R.string.ugc_capture_countdown_three);
        } else if (mCountdown.getSelectedPosition() == 2) {
            tip = ResourceReader.getString(R.string.ugc_capture_countdown_six);
        }
        return tip;
    }

    private void init(Context context) {
        // Inflated without a parent and attached by addView at the end of init.
        View rootView = LayoutInflater.from(context).inflate(R.layout.ugc_capture_header_bar_layout, null);
        mSwitchCamera = rootView.findViewById(R.id.ugc_capture_switch);
        mCountdown = rootView.findViewById(R.id.ugc_capture_countdown);
        mCloseImg = rootView.findViewById(R.id.ugc_capture_close);

        mSwitchCamera.setOnClickListener(this);
        mCountdown.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);

        mFlashBtn = rootView.findViewById(R.id.ugc_capture_flash);

        // Each link of the start data chain is null-checked; otherwise the countdown keeps the
        // visibility set in the layout.
        if (UgcSdk.getInstance().getStartData() != null
                && UgcSdk.getInstance().getStartData().getCameraBtns() != null
                && UgcSdk.getInstance().getStartData().getCameraBtns().contains("timer")) {
            mCountdown.setVisibility(View.VISIBLE);
        }
        addView(rootView);
    }

    public FlashSelectView getFlashBtn() {
        return mFlashBtn;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ugc_capture_close) {
            if (mListener != null) {
                mListener.setFinish();
            }

        } else if (id == R.id.ugc_capture_switch) {
            // Disabled before the listener call, so further taps are ignored until the caller
            // re-enables the button.
            setSwitchCameraEnable(false);
            if (mListener != null) {
                mListener.switchCamera();
            }

        } else if (id == R.id.ugc_capture_countdown) {
            // Without a listener the countdown icon is not advanced either.
            if (mListener == null) {
                return;
            }

            // The icon is updated before the tip is built, so getCountDownTip reads the position
            // as setIconSrc leaves it.
            mCountdown.setIconSrc();
            mListener.setDelayTimer();
            mListener.setShowCountDownChangeToast(getCountDownTip());

        }
    }

    // 重新设置计时按钮的状态
    public void resetDelayTimeButton() {
        // Guarded against a null countdown, unlike setCountdownVisibility below, which relies on
        // init having found the view.
        if (mCountdown != null) {
            mCountdown.resetButton();
        }
    }

    public void setCountdownVisibility(int visibility) {
        mCountdown.setVisibility(visibility);
    }

    public void setFlashBtnVisibility(int visibility) {
        mFlashBtn.setVisibility(visibility);
    }

    public void setListener(IonClickHeaderBarListener listener) {
        mListener = listener;
    }

    public void setSwitchCameraEnable(boolean enable) {
        mSwitchCamera.setEnabled(enable);
    }

    public interface IonClickHeaderBarListener {
        // 设置页面结束
        void setFinish();

        // 重新载入前摄还是后摄
        void switchCamera();

        // 设置计时拍摄
        void setDelayTimer();

        // 气泡提示倒计时切换文字
        void setShowCountDownChangeToast(String text);
    }
}
