/*
 * Modal progress dialog for a video download, with a round progress bar out of 100 and a cancel
 * text. However the dialog closes, onDismiss reports the success flag to the
 * ProgressDialogListener. So the caller sets that flag with setDownloadVideoSuccess before
 * dismissing.
 */
package common.downloadvideo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.baidu.minivideo.framework.R;

import common.ui.widget.RoundProgressBar;

public class DownloadVideoProgressDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private Context mContext;
    private RoundProgressBar mRoundProgressBar;
    private TextView mCancel;
    public boolean mIsDownloadVideoSuccess = false;
    private ProgressDialogListener progressDialogListener;

    public DownloadVideoProgressDialog(Context context, ProgressDialogListener progressDialogListener) {
        super(context, R.style.GuideDialog);
        mContext = context;
        this.progressDialogListener = progressDialogListener;
        init();
    }

    private void init() {
        setContentView(R.layout.download_progress_view);
        // Touches outside do not close it; cancel, back or dismiss do.
        setCanceledOnTouchOutside(false);
        mRoundProgressBar = (RoundProgressBar)findViewById(R.id.progress_bar);
        mRoundProgressBar.setMax(100);
        mRoundProgressBar.setRoundProgressColor(mContext.getResources().getColor(R.color.white));
        mCancel = (TextView)findViewById(R.id.loading_cancel_text);
        mCancel.setOnClickListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loading_cancel_text) {
            // Cancel only dismisses; the listener learns of it through onDismiss.
            dismiss();
        }

    }

    //关闭dialog
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (progressDialogListener != null) {
            progressDialogListener.onCloseClick(mIsDownloadVideoSuccess);
        }
    }

    //下载状态设置
    public void setDownloadVideoSuccess(boolean isSuccess) {
        mIsDownloadVideoSuccess = isSuccess;
    }

    //设置进度条
    public void setRoundProgress(float progress) {
        if (mRoundProgressBar != null && mRoundProgressBar.getProgress() != progress) {
            // progress is a fraction: 0.37 becomes 37 on the 0–100 bar, and the cast truncates, so
            // 0.999 shows 99.
            mRoundProgressBar.setProgress((int)(progress * 100));
        }
    }

    public interface ProgressDialogListener {
        void onCloseClick(boolean isSuccess);
    }
}
