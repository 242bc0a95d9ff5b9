// Stand-in for the ext-widget ProgressBarDialog: a dialog with a round progress bar and its
// percentage text, in colours the caller sets.
package com.baidu.android.ext.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.searchbox.ui.RoundProgressBar;

public class ProgressBarDialog extends Dialog {
    private final RoundProgressBar progressBar;
    private final TextView progressText;

    public ProgressBarDialog(Context context) {
        super(context);
        FrameLayout root = new FrameLayout(context);
        progressBar = new RoundProgressBar(context);
        progressText = new TextView(context);
        progressText.setGravity(Gravity.CENTER);
        root.addView(progressBar);
        root.addView(progressText);
        setContentView(root);
    }

    public void setCircleColor(int color) {
        progressBar.setCircleColor(color);
    }

    public void setCircleProgressColor(int color) {
        progressBar.setCircleProgressColor(color);
    }

    public void setProgressTextColor(int color) {
        progressText.setTextColor(color);
    }
}
