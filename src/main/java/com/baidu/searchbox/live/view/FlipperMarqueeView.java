/*
 * Cycles a list of text lines in a ViewFlipper, with one ScrollTextView child per line.
 * setMarqueeTime must be called before setMarqueeList, because generateChild copies the time into
 * each child when it is created. start posts flipRunnable once: it flips to the next child, resets
 * the previous child's offset and scrolls the current line left when it is wider than the view.
 * Nothing here posts the runnable again; the listener only receives the end of each scroll.
 */
package com.baidu.searchbox.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.live.utils.LiveUIUtils;

import java.util.List;

public class FlipperMarqueeView extends ViewFlipper {
    private List<String> marquees;
    /**
     * Scroll duration in milliseconds, applied to children created after it is set.
     */
    private int marqueeTime = 3000;

    public FlipperMarqueeView(Context context) {
        this(context, null);
    }

    public FlipperMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void generateChild(AnimatorListener listener) {
        // Children are rebuilt from scratch, so each call replaces all earlier lines.
        removeAllViews();
        for (String s : marquees) {
            ScrollTextView textView = new ScrollTextView(getContext());
            textView.setText(s);
            textView.setMarqueeTime(marqueeTime);
            textView.setListener(listener);
            addView(textView);
        }
    }

    public void setMarqueeList(AnimatorListener listener, List<String> marquees) {
        this.marquees = marquees;
        // A null or empty list leaves the existing children in place.
        if (marquees != null && marquees.size() > 0) {
            generateChild(listener);
        }
    }

    public void setMarqueeTime(int marqueeTime) {
        this.marqueeTime = marqueeTime;
    }

    /**
     * Needs children from setMarqueeList, because flipRunnable takes the child count as a modulus.
     */
    public void start() {
        post(flipRunnable);
    }

    private final Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
            int count = getChildCount();
            // Adding count keeps the index non-negative: with 3 children and the flip wrapping to
            // index 0, (0 - 1 + 3) % 3 = 2.
            int lastPosition = (indexOfChild(getCurrentView()) - 1 + count) % count;
            ((ScrollTextView) getChildAt(lastPosition)).reset();
            ScrollTextView scrollTextView = (ScrollTextView) getCurrentView();
            //开始执行
            int scrollDx = scrollTextView.getTextWidth() - scrollTextView.getWidth();
            if (scrollDx > 0) {
                scrollTextView.start(scrollDx);
            }
        }
    };

    /**
     * Draws one line of text at horizontal offset changeDx with a 12 dp white paint. Its animator
     * drives that offset during a scroll.
     */
    public class ScrollTextView extends View {
        private Paint paint = new Paint();
        private String text;
        private AnimatorListener mListener;
        private ValueAnimator animator = new ValueAnimator();
        /**
         * Zero at rest; during a scroll it is the negated animated value, so the text moves left.
         */
        private int changeDx = 0;
        private long marqueeTime = 3000;
        private Rect rect = new Rect();

        public ScrollTextView(Context context) {
            this(context, null);
        }

        public ScrollTextView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ScrollTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setTextSize(LiveUIUtils.dp2px(12));
            paint.setColor(Color.WHITE);

            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(marqueeTime);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animator counts from 0 to dx; negating it shifts the drawing start left
                    // by up to dx pixels.
                    changeDx = -(int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mListener != null) {
                        mListener.onAnimationEnd(animation);
                    }
                }
            });
        }


        /**
         * Measures with the same paint used for drawing, so the width matches what onDraw renders.
         */
        public int getTextWidth() {
            if (text != null) {
                paint.getTextBounds(text, 0, text.length(), rect);
                return rect.width();
            }
            return 0;
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (text == null) {
                return;
            }
            paint.getTextBounds(text, 0, text.length(), rect);

            // 计算baseline
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Centers the text vertically; top is negative. For example, height 40, top -11 and
            // bottom 3 give (40 - 3 + 11) / 2 = 24.
            float baseline = (getHeight() - metrics.bottom - metrics.top) / 2;
            canvas.drawText(text, changeDx, baseline, paint);
        }

        /**
         * Clears the offset without invalidating; the child is no longer displayed after the flip
         * and is redrawn at offset 0 when shown again.
         */
        public void reset() {
            changeDx = 0;
        }

        public void setListener(AnimatorListener listener) {
            mListener = listener;
        }

        public void setMarqueeTime(long marqueeTime) {
            // Also updates the running animator's duration for later starts.
            this.marqueeTime = marqueeTime;
            animator.setDuration(marqueeTime);
        }

        public void setText(@NonNull String text) {
            this.text = text;
        }

        /**
         * Scrolls from 0 to dx pixels over the marquee time.
         */
        public void start(int dx) {
            animator.setIntValues(0, dx);
            animator.start();
        }
    }

    /**
     * Receives the end of each line's scroll animation, forwarded by every ScrollTextView that has
     * it set.
     */
    public interface AnimatorListener {
        void onAnimationEnd(Animator animation);
    }

}
