/*
 * A plain dialog with a round progress bar whose maximum is 100. Progress is given directly as an
 * integer percent, and the dialog has no cancel control of its own.
 */
package com.baidu.ugc.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.baidu.ugc.R;
import com.baidu.ugc.ui.widget.RoundProgressBar;

public class MergeVideoProgressDialog extends Dialog {
    private RoundProgressBar mRoundProgressBar;

    public MergeVideoProgressDialog(Context context) {
        super(context, R.style.GuideDialog);
        init();
    }

    private void init() {
        setContentView(R.layout.widget_merge_video_progress_view);
        mRoundProgressBar = (RoundProgressBar) findViewById(R.id.progress_bar);
        mRoundProgressBar.setMax(100);
    }

    public void setRoundProgress(int progress) {
        // Passes the value through unscaled, unlike the fraction-based dialogs. The setProgress
        // call is skipped when the value is unchanged.
        if (mRoundProgressBar != null && mRoundProgressBar.getProgress() != progress) {
            mRoundProgressBar.setProgress(progress);
        }
    }
}
