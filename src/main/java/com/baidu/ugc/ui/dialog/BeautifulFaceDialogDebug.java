/*
 * A debug bottom dialog with five seek bars, for white, blur, red, eye and face, each echoing its
 * progress to a number label and to OnBeautifulFaceListener. setData stores fractions that onStart
 * scales by each bar's maximum, so setData must come before the dialog starts to take effect.
 * While one bar is dragged, the panel background is removed and every other row is made
 * transparent. All of it is restored when the drag ends. Unlike the filter dialog, the constructor
 * does not call create(), so views are bound only when the dialog is first created.
 */
package com.baidu.ugc.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.ugc.R;
import com.baidu.ugc.utils.UIUtils;

/**
 * DEBUG 模式美颜设置框
 */
public class BeautifulFaceDialogDebug extends Dialog implements SeekBar.OnSeekBarChangeListener {

    /**
     * Set through setBeautifulListener. It may stay null, and every callback checks for that.
     */
    private OnBeautifulFaceListener mListener;
    private Activity mContext;

    /**
     * No create() call here, so the view fields stay null until onCreate runs at first show.
     */
    public BeautifulFaceDialogDebug(Activity context) {
        super(context, R.style.ugc_capture_dialog);
        this.mContext = context;
    }

    private ViewGroup mArFaceContentView;
    /**
     * Holds the panel background taken at drag start so onStopTrackingTouch can put it back.
     */
    private Drawable mArFaceContentBk;

    private SeekBar mBeautifulSeekbarWhiteLevel;
    private SeekBar mBeautifulSeekbarBlureLevel;
    private SeekBar mBeautifulSeekbarRedLevel;
    private SeekBar mBeautifulSeekbarEyeLevel;
    private SeekBar mBeautifulSeekbarFaceLevel;
    private TextView mBeautifulNumWhiteLevel;
    private TextView mBeautifulNumBlureLevel;
    private TextView mBeautifulNumRedLevel;
    private TextView mBeautifulNumEyeLevel;
    private TextView mBeautifulNumFaceLevel;

    /**
     * Fractions of each bar's maximum, applied in onStart; for example, 0.6 on a bar with a
     * maximum of 100 gives 60.
     */
    private float mBeautyWhite;
    private float mBeautyBlure;
    private float mBeautyRed;
    private float mThinFace;
    private float mBigEye;

    public interface OnBeautifulFaceListener {
        void onWhiteLevel(int percent);

        void onBlureLevel(int percent);

        void onRedLevel(int percent);

        void onEyeLevel(int percent);

        void onFaceLevel(int percent);

        void onBeautiful(int step);

        void onThinFace(int step);
    }

    private void initView() {
        // The dragging code compares each direct child of this panel with a seek bar's parent. A
        // bar therefore needs its own row container as a direct child here, or its row is hidden
        // along with the others.
        mArFaceContentView = (ViewGroup) findViewById(R.id.ar_face_content);

        mBeautifulSeekbarWhiteLevel = (SeekBar) findViewById(R.id.beautiful_seekbar_whitelevel);
        mBeautifulNumWhiteLevel = (TextView) findViewById(R.id.beautiful_num_whitelevel);
        // This dialog listens to all five bars, and onProgressChanged tells them apart by
        // identity.
        mBeautifulSeekbarWhiteLevel.setOnSeekBarChangeListener(this);

        mBeautifulSeekbarBlureLevel = (SeekBar) findViewById(R.id.beautiful_seekbar_blurelevel);
        mBeautifulNumBlureLevel = (TextView) findViewById(R.id.beautiful_num_blurelevel);
        mBeautifulSeekbarBlureLevel.setOnSeekBarChangeListener(this);

        mBeautifulSeekbarRedLevel = (SeekBar) findViewById(R.id.beautiful_seekbar_redlevel);
        mBeautifulNumRedLevel = (TextView) findViewById(R.id.beautiful_num_redlevel);
        mBeautifulSeekbarRedLevel.setOnSeekBarChangeListener(this);

        mBeautifulSeekbarEyeLevel = (SeekBar) findViewById(R.id.beautiful_seekbar_eyelevel);
        mBeautifulNumEyeLevel = (TextView) findViewById(R.id.beautiful_num_eyelevel);
        mBeautifulSeekbarEyeLevel.setOnSeekBarChangeListener(this);

        mBeautifulSeekbarFaceLevel = (SeekBar) findViewById(R.id.beautiful_seekbar_facelevel);
        mBeautifulNumFaceLevel = (TextView) findViewById(R.id.beautiful_num_facelevel);
        mBeautifulSeekbarFaceLevel.setOnSeekBarChangeListener(this);

    }

    public void setBeautifulListener(OnBeautifulFaceListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化dialog视图
        setContentView(R.layout.ugc_capture_face_layout_debug);
        setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.ugc_capture_dialog_animation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = UIUtils.getScreenWidth(mContext);
        // Unlike the filter dialog's fixed 30%, the height wraps the content.
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        initView();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (seekBar == mBeautifulSeekbarWhiteLevel) {
            mBeautifulNumWhiteLevel.setText(String.valueOf(progress));
            if (mListener != null) {
                mListener.onWhiteLevel(progress);
            }
        } else if (seekBar == mBeautifulSeekbarBlureLevel) {
            mBeautifulNumBlureLevel.setText(String.valueOf(progress));
            if (mListener != null) {
                mListener.onBlureLevel(progress);
            }
        } else if (seekBar == mBeautifulSeekbarRedLevel) {
            mBeautifulNumRedLevel.setText(String.valueOf(progress));
            if (mListener != null) {
                mListener.onRedLevel(progress);
            }
        } else if (seekBar == mBeautifulSeekbarEyeLevel) {
            mBeautifulNumEyeLevel.setText(String.valueOf(progress));
            if (mListener != null) {
                mListener.onEyeLevel(progress);
            }
        } else if (seekBar == mBeautifulSeekbarFaceLevel) {
            mBeautifulNumFaceLevel.setText(String.valueOf(progress));
            if (mListener != null) {
                mListener.onFaceLevel(progress);
            }
        }
    }

    public void setBeautifulSeekBarProgress(int percent) {
    }

    public void setThinFaceSeekBarProgress(int percent) {
    }

    /**
     * Only stores the values; the bars change at the next onStart. Note that bigeye comes before
     * thinFace here.
     */
    public void setData(float beautyWhite, float beautyBlure, float beautyRed, float bigeye, float thinFace) {
        this.mBeautyWhite = beautyWhite;
        this.mBeautyBlure = beautyBlure;
        this.mBeautyRed = beautyRed;
        this.mBigEye = bigeye;
        this.mThinFace = thinFace;
    }

    @Override
    public void onStart() {
        // Runs on every start, so showing the dialog again resets the bars to the last setData
        // values. The cast truncates, for example 0.555 × 100 gives 55.
        mBeautifulSeekbarWhiteLevel.setProgress((int) (mBeautyWhite * mBeautifulSeekbarWhiteLevel.getMax()));
        mBeautifulSeekbarBlureLevel.setProgress((int) (mBeautyBlure * mBeautifulSeekbarBlureLevel.getMax()));
        mBeautifulSeekbarRedLevel.setProgress((int) (mBeautyRed * mBeautifulSeekbarRedLevel.getMax()));
        mBeautifulSeekbarEyeLevel.setProgress((int) (mBigEye * mBeautifulSeekbarEyeLevel.getMax()));
        mBeautifulSeekbarFaceLevel.setProgress((int) (mThinFace * mBeautifulSeekbarFaceLevel.getMax()));
        super.onStart();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The row that holds the dragged bar is the one child kept visible below.
        View seekBarView = (View) seekBar.getParent();
        // Saved before being cleared, so the original background can be restored when the drag
        // ends.
        this.mArFaceContentBk = mArFaceContentView.getBackground();

        int num = mArFaceContentView.getChildCount();

        mArFaceContentView.setBackground(null);

        // 拖动时只保留当前调节项可见
        for (int i = 0; i < num; ++i) {
            View view = mArFaceContentView.getChildAt(i);
            if (view == seekBarView) {
                continue;
            }
            // Alpha 0 keeps each row's space in the layout, so the dragged row does not move while
            // the others vanish.
            view.setAlpha(0);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int num = mArFaceContentView.getChildCount();

        // Restores the saved background and sets alpha back to 1 on every child, including the row
        // that was never hidden.
        mArFaceContentView.setBackground(this.mArFaceContentBk);

        for (int i = 0; i < num; ++i) {
            View view = mArFaceContentView.getChildAt(i);
            view.setAlpha(1);
        }
    }
}
