/*
 * Overlays a centered progress spinner or a centered text on the chooser, hidden until asked;
 * showing one always hides the other.
 */
package com.baidu.fortunecat.im.imagechooser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The chooser's state over its grids: loading, nothing there, or failed (with a text). */
public class LoadingLayout extends FrameLayout {

    private final ProgressBar mProgress;
    private final TextView mText;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = new ProgressBar(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Hidden from the start, so nothing covers the grids until a state is shown.
        setVisibility(View.GONE);
    }

    public void showLoading(boolean show) {
        // Passing false hides the whole overlay, including any text shown before.
        setVisibility(show ? View.VISIBLE : View.GONE);
        mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        mText.setVisibility(View.GONE);
    }

    /**
     * The empty and failed states look the same and differ only by the text the caller passes.
     */
    public void showEmpty(String text) {
        showText(text);
    }

    public void showFailed(String text) {
        showText(text);
    }

    private void showText(String text) {
        setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        mText.setVisibility(View.VISIBLE);
        mText.setText(text);
    }
}
