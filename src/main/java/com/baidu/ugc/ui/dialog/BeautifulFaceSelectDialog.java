/*
 * A dialog pinned to the bottom of the screen with two seek bars. Moving either bar passes its
 * progress to the registered listener and shows the number in the text view beside it. The views
 * are looked up only in onCreate, so the two progress setters do nothing until the dialog has been
 * shown once. The listener is read on every change, so it can be set before or after showing.
 */
package com.baidu.ugc.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.ugc.R;
import com.baidu.ugc.utils.UIUtils;

/**
 * 美颜弹框
 * <p>
 */
public class BeautifulFaceSelectDialog extends Dialog {

    private OnBeautifulFaceListener mListener;
    private Activity mContext;
    private SeekBar mBeautifulSeekbar;
    private TextView mmBeautifulNum;
    private SeekBar mThinFaceSeekbar;
    private TextView mThinFaceNum;

    private float mBeautyBlure, mBeautyWhite, mBeautyRed, mBigEye, mThinFace;

    public BeautifulFaceSelectDialog(Activity context) {
        super(context, R.style.ugc_capture_dialog);
        mContext = context;
    }

    /**
     * Must run after setContentView in onCreate. Before that, findViewById returns null and the
     * listener calls below would throw.
     */
    private void initView() {
        mBeautifulSeekbar = (SeekBar) findViewById(R.id.ugc_beautiful_seekbar);
        mmBeautifulNum = (TextView) findViewById(R.id.ugc_beautiful_num);
        mThinFaceSeekbar = (SeekBar) findViewById(R.id.ugc_thin_face_seekbar);
        mThinFaceNum = (TextView) findViewById(R.id.ugc_thin_face_num);

        mBeautifulSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The number label is updated only inside this check, so with no listener set the
                // bar moves but its text stays unchanged.
                if (mListener != null) {
                    mListener.onBeautiful(progress);
                    mmBeautifulNum.setText("" + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The second bar is wired the same way as the first, but reports through onThinFace and
        // updates its own label.
        mThinFaceSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    mListener.onThinFace(progress);
                    mThinFaceNum.setText("" + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_capture_face_layout);
        setCanceledOnTouchOutside(true);
        Window win = this.getWindow();
        win.setWindowAnimations(R.style.ugc_capture_dialog_animation);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // The width comes from UIUtils rather than MATCH_PARENT. Together with BOTTOM gravity,
        // this spans the screen along its lower edge.
        lp.width = UIUtils.getScreenWidth(mContext);
        // The height is 22% of the screen height, truncated by the int cast. For example, a 2000
        // px screen gives 2000 * 0.22 = 440 px.
        lp.height = (int) (UIUtils.getScreenHeight(mContext) * 0.22);
        win.setAttributes(lp);
        initView();
    }

    public void setBeautifulListener(OnBeautifulFaceListener listener) {
        this.mListener = listener;
    }

    /**
     * The null check covers calls made before onCreate. Because setProgress on a changed value
     * fires onProgressChanged, the listener and label update here exactly as for a user drag.
     */
    public void setBeautifulSeekBarProgress(int progress) {
        if (mBeautifulSeekbar != null) {
            mBeautifulSeekbar.setProgress(progress);
        }
    }

    public void setData(float beautyWhite, float beautyBlure, float beautyRed, float bigEye,
            float thinFace) {
        this.mBeautyWhite = beautyWhite;
        this.mBeautyBlure = beautyBlure;
        this.mBeautyRed = beautyRed;
        this.mBigEye = bigEye;
        this.mThinFace = thinFace;
    }

    public void setThinFaceSeekBarProgress(int progress) {
        if (mThinFaceSeekbar != null) {
            mThinFaceSeekbar.setProgress(progress);
        }
    }

    /**
     * Receives the raw integer progress of the matching SeekBar on every change, whether it came
     * from a drag or a programmatic setProgress.
     */
    public interface OnBeautifulFaceListener {
        /**
         * 设置美肤效果
         */
        public void onBeautiful(int progress);
        /**
         * 设置瘦脸效果
         *
         * @param progress
         */
        public void onThinFace(int progress);
    }
}
