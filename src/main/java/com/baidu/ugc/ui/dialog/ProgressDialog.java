/*
 * A progress dialog with an integer percent bar and a cancel text. Cancel only dismisses. The
 * listener is called from onDismiss, so onCloseClick fires for every dismissal, whether it comes
 * from the cancel text or from code.
 */
package com.baidu.ugc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.baidu.ugc.R;
import com.baidu.ugc.ui.widget.RoundProgressBar;

public class ProgressDialog extends Dialog implements View.OnClickListener,
        DialogInterface.OnDismissListener {
    private RoundProgressBar mRoundProgressBar;
    private TextView mCancel;
    private ProgressDialogListener progressDialogListener;

    public ProgressDialog(Context context, ProgressDialogListener progressDialogListener) {
        super(context, R.style.GuideDialog);
        this.progressDialogListener = progressDialogListener;
        init();
    }

    private void init() {
        setContentView(R.layout.widget_loadingprogress_view);
        mRoundProgressBar = (RoundProgressBar) findViewById(R.id.progress_bar);
        mRoundProgressBar.setMax(100);
        mCancel = (TextView) findViewById(R.id.loading_cancel_text);
        mCancel.setOnClickListener(this);
        // The dialog is its own dismiss listener. Replacing it from outside would stop the
        // onCloseClick callback.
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
            // The listener cannot tell a user cancel from a close made in code, because both
            // arrive here the same way.
            progressDialogListener.onCloseClick();
        }
    }

    public void setRoundProgress(int progress) {
        // The value is used as-is against the maximum of 100 set in init. Unchanged values skip
        // the call.
        if (mRoundProgressBar != null && mRoundProgressBar.getProgress() != progress) {
            mRoundProgressBar.setProgress(progress);
        }
    }

    /**
     * 定义一个回调接口
     */
    public interface ProgressDialogListener {
        public void onCloseClick();
    }
}
