/*
 * A dialog that shows download progress as a round bar scaled 0 to 100, with a cancel text and a
 * replaceable title. init runs in the constructor, so the views exist as soon as the object is
 * built. Back presses are consumed. Tapping cancel first calls the listener's onCloseClick and
 * then dismisses.
 */
package com.baidu.ugc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.baidu.ugc.R;
import com.baidu.ugc.ui.widget.RoundProgressBar;

public class DownloadFileProgressDialog extends Dialog implements View.OnClickListener {
    private RoundProgressBar mRoundProgressBar;
    private TextView mCancel;
    private TextView mTitle;
    private Context mContext;
    private ProgressDialogListener mProgressDialogListener;

    public DownloadFileProgressDialog(@NonNull Context context, ProgressDialogListener progressDialogListener) {
        super(context, R.style.GuideDialog);
        this.mContext = context;
        this.mProgressDialogListener = progressDialogListener;
        init();
    }

    private void init() {
        setContentView(R.layout.lay_download_loading_progress);
        mRoundProgressBar = findViewById(R.id.progress_bar);
        mRoundProgressBar.setMax(100);
        mCancel = findViewById(R.id.loading_cancel_text);
        mTitle = findViewById(R.id.title_tv);
        mCancel.setOnClickListener(this);
        // A back press produces a down and an up event, both with repeat count zero. Returning
        // true for them keeps the dialog from being cancelled by the back key.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loading_cancel_text) {
            // The listener is told before dismiss, so it runs while the dialog is still showing.
            if (null != mProgressDialogListener) {
                mProgressDialogListener.onCloseClick();
            }
            dismiss();
        }
    }

    public void setRoundProgress(float progress) {
        // progress is a fraction, scaled to the bar's 0 to 100 range and truncated. For example,
        // 0.456 becomes 45. The call is skipped when that integer equals the current value.
        if (mRoundProgressBar != null && mRoundProgressBar.getProgress() != (int)(progress * 100)) {
            mRoundProgressBar.setProgress((int)(progress * 100));
        }
    }

    /**
     * mTitle is assigned in init from the constructor, so this works at any time after
     * construction.
     */
    public void setTitleText(@StringRes int resId) {
        mTitle.setText(resId);
    }

    /**
     * 定义一个回调接口
     */
    public interface ProgressDialogListener {
        public void onCloseClick();
    }
}
