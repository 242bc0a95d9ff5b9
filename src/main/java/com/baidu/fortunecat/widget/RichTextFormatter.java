/*
 * Predicts whether a text would take more lines than a limit in a given TextView. It builds a
 * StaticLayout with the view's paint, inner width, line spacing and font padding. The async
 * variant waits for the view's first layout through a one-shot pre-draw listener. The computed
 * line count is returned through a caller-supplied one-element array.
 */
package com.baidu.fortunecat.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.regex.Pattern;

public class RichTextFormatter {
    private static final String TAG = "RichTextFormatter";

    private static final String DEFAULT_ELLIPSIZE_TEXT = "...";
    private String[] mSmileyTexts;
    private Pattern mPattern;
    private Context mContext;

    public RichTextFormatter(Context context) {
        mContext = context;
    }

    /**
     * Inner width is the view width minus horizontal padding, for example 300 − 10 − 10 = 280. If
     * the view is not measured yet, the width is 0 or less and becomes Integer.MAX_VALUE, so only
     * explicit line breaks add lines. lineCount must have at least one slot. A null view returns
     * false and leaves lineCount unchanged.
     */
    public static boolean isExceedMaxLine(TextView textView, CharSequence content, int maxLines, final int[] lineCount) {
        if (textView == null) {
            return false;
        }

        boolean isExceed = false;
        TextPaint paint = textView.getPaint();
        int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (maxWidth <= 0) {
            maxWidth = Integer.MAX_VALUE;
        }
        float lineSpaceExtra = textView.getLineSpacingExtra();
        float lineSpaceMultiplier = textView.getLineSpacingMultiplier();
        boolean includeFontPadding = textView.getIncludeFontPadding();
        StaticLayout staticLayout = new StaticLayout(content, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL,
                lineSpaceMultiplier, lineSpaceExtra, includeFontPadding);

        lineCount[0] = staticLayout.getLineCount();

        if (staticLayout.getLineCount() > maxLines) {
            isExceed = true;
        }
        return isExceed;
    }

    /**
     * A laid-out view is measured and reported synchronously. Otherwise the listener removes
     * itself on the first pre-draw, measures and calls back, then returns true so that frame still
     * draws. A null view means the callback is never called.
     */
    public static void isExceedMaxLineAsyncIfNeeded(final TextView textView, final CharSequence content, final int maxLines,
                                                    final int[] lineCount, final IsExceedMaxLineCallback callback) {
        if (textView == null) {
            return;
        }

        if (textView.isLaidOut()) {
            boolean isIsExceed = isExceedMaxLine(textView, content, maxLines, lineCount);
            callback.doSomething(isIsExceed, lineCount);
        } else {
            ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    textView.getViewTreeObserver().removeOnPreDrawListener(this);
                    boolean isIsExceed = isExceedMaxLine(textView, content, maxLines, lineCount);
                    callback.doSomething(isIsExceed, lineCount);
                    return true;
                }
            });
        }
    }

    /**
     * Receives the same array that was passed in, with the line count in slot 0.
     */
    public interface IsExceedMaxLineCallback {
        public void doSomething(boolean isIsExceedMaxLine, int[] lineCount);
    }
}
