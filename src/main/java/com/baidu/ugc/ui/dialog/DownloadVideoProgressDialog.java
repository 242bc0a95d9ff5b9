/*
 * A download progress dialog that reports its close through its own dismiss listener, passing
 * along a success flag. Both the cancel text and any dismiss call made elsewhere reach onDismiss.
 * The flag must therefore be set through setDownloadVideoSuccess, or the public field, before
 * dismissing. Touches outside the dialog do not close it.
 */
package com.baidu.ugc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.baidu.ugc.R;
import com.baidu.ugc.ui.widget.RoundProgressBar;

public class DownloadVideoProgressDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Starts false, so a dismissal before any success is set reports false.
     */
    public boolean mIsDownloadVideoSuccess = false;
    private RoundProgressBar mRoundProgressBar;
    private TextView mCancel;
    private ProgressDialogListener progressDialogListener;
    private Context mContext;

    public DownloadVideoProgressDialog(Context context, ProgressDialogListener progressDialogListener) {
        super(context, R.style.GuideDialog);
        this.mContext = context;
        this.progressDialogListener = progressDialogListener;
        init();
    }

    private void init() {
        setContentView(R.layout.download_progress_view);
        setCanceledOnTouchOutside(false);
        mRoundProgressBar = findViewById(R.id.progress_bar);
        mRoundProgressBar.setMax(100);
        mRoundProgressBar.setRoundProgressColor(mContext.getResources().getColor(R.color.white));
        mCancel = findViewById(R.id.loading_cancel_text);
        mCancel.setOnClickListener(this);
        // The dialog registers itself. A later setOnDismissListener call from outside would
        // replace this and stop the callback below.
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loading_cancel_text) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (null != progressDialogListener) {
            // This runs for every dismissal, so one callback covers both a user cancel and a close
            // from code. The flag tells them apart.
            progressDialogListener.onCloseClick(mIsDownloadVideoSuccess);
        }
    }

    public void setDownloadVideoSuccess(boolean isDownloadVideoSuccess) {
        this.mIsDownloadVideoSuccess = isDownloadVideoSuccess;
    }

    public void setRoundProgress(float progress) {
        // Takes a fraction from 0 to 1. For example, 0.3 sets the bar to 30. The call is skipped
        // when the integer is unchanged.
        if (mRoundProgressBar != null && mRoundProgressBar.getProgress() != (int)(progress * 100)) {
            mRoundProgressBar.setProgress((int)(progress * 100));
        }
    }

    /**
     * 定义一个回调接口
     */
    public interface ProgressDialogListener {
        public void onCloseClick(boolean mIsDownloadVideoSuccess);
    }
}
