/*
 * A tap target that cycles through three delay choices of 0, 3 and 6 seconds. It shows a matching
 * background icon and writes each choice to CameraSelectUtils. Construction resets it to position
 * 0, which also writes a zero delay, so creating this view overwrites any earlier setting.
 */
package com.baidu.ugc.ui.module;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.baidu.ugc.R;
import com.baidu.ugc.utils.CameraSelectUtils;

/**
 * @ClassName: CountDownSelectView
 * @Description: 倒计时选择按钮
 */
public class CountDownSelectView extends AppCompatImageView {

    //图标资源集合：默认 3s 6s
    private int[] mIconSrc;

    /**
     * Index into mIconSrc. getDelayTime maps it to seconds, and any value outside 0 to 2 gives 0.
     */
    private int selectedPosition = 0;

    public CountDownSelectView(Context context) {
        this(context, null);
    }

    public CountDownSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private int getDelayTime() {
        switch (selectedPosition) {
            case 0:
                return 0;

            case 1:
                return 3;

            case 2:
                return 6;

            default:
                return 0;
        }
    }

    private void initView() {
        mIconSrc = new int[]{R.drawable.ic_record_time, R.drawable.ic_record_timethree, R.drawable.ic_record_timesix};
        resetButton();
    }

    /**
     * Writes the delay before the icon, so the shared setting and the icon on screen always change
     * together.
     */
    private void setBg() {
        CameraSelectUtils.setSelectTime(getDelayTime());
        this.setBackgroundResource(mIconSrc[selectedPosition]);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void resetButton() {
        if (mIconSrc != null && mIconSrc.length > 0) {
            selectedPosition = 0;
            setBg();
        }
    }

    /**
     * Advances one position and wraps around. Example: from position 2, 2 + 1 is not below the
     * length of 3, so it returns to 0.
     */
    public void setIconSrc() {
        if (mIconSrc == null || mIconSrc.length == 0) {
            return;
        }
        if (mIconSrc != null && mIconSrc.length > 0 && (selectedPosition + 1 < mIconSrc.length)) {
            selectedPosition = selectedPosition + 1;
        } else {
            selectedPosition = 0;
        }
        setBg();
    }
}
