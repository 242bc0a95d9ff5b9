/*
 * Draws an audio waveform as a row of vertical rounded bars, one per sample added through putValue
 * or generated by buildDefaultWaveValues, and tints the bars to show playback. Samples are kept in
 * a list and scaled against the largest sample seen so far, so each bar's height is relative to
 * the loudest value. The X positions set by setPlayStartX and setCurrentPlayX split the bars into
 * a before region, a played region and an after region, each with its own color. The two position
 * setters post a redraw, while putValue and canDrawProgress only change state.
 */
package com.baidu.ugc.ui.widget.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.ugc.R;
import com.baidu.ugc.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐剪裁中音量条部分的进度条
 * <p>
 * 主要用于显示音乐波形和进度
 */

public class CutMusicSeekBar extends View {

    /**
     * 屏幕宽度
     */
    private int mScreenWidth;
    /**
     * 音量波形数据最大值
     */
    private int maxValue = 1;
    /**
     * 缩放系数
     */
    private float mScale = 0.0f;
    /**
     * 波形最大高度
     */
    private int fullValue = 100;

    /**
     * 每个波形的宽度, 1DP
     */
    private int mItemWidth;
    /**
     * 每个波形项间距
     */
    private int mItemSpace;

    /**
     * 波形开始X坐标，用于从这里开始画波形进度覆盖波形
     */
    private float mPlayStartX;
    /**
     * 当前播放位置X坐标
     */
    private float mCurrentPlayX;

    /**
     * 画笔
     */
    private Paint mPaint;
    /**
     * 控制进度条是否可以画
     */
    private boolean mCanDrawProgess = true;

    /**
     * 波形数据
     */

    private List<Short> itemCounts = new ArrayList<>();

    /**
     * 模拟数据，一开始没波形的时候给一个假的波形，以免显示为空
     */
    private static final short DEFAULT_WAVE_VALUE[] = {
            26441, 11236, 9749, 15417, 18028, 13486, 9014, 15503, 10309,
            14693, 16276, 6184, 14162, 8377, 11106, 18120, 7711, 531, 9376,
            12685, 2346, 424, 7429, 8590, 3488, 173, 3327, 3541, 559, 559,
            4924, 6163, 4678, 4678, 2237, 5427, 5420, 3974, 3974, 3974, 2135,
            3420, 1129, 1129, 376, 1052, 983, 983, 1218, 2191, 1997, 1997,
            1997, 884, 1774, 1225, 212, 212, 57, 1078, 1128, 465, 18, 18,
            18, 420, 2229, 2801, 4491, 3218, 2689, 3817, 4768, 3810, 3912,
            4343, 2223, 2747, 3405, 3297, 3126, 2769, 2639, 3248, 3258, 2794,
            2751, 2300, 1849, 2140, 3583, 2025, 3186, 1740, 1141, 1346, 1379,
            1601, 1758, 1628, 1558, 1916, 1820, 1596, 1783, 1968, 1428, 1623,
            1106, 1576, 1284, 1070, 1031, 840, 717, 1129, 1063, 875, 751,
            654, 588, 618, 1016, 697, 823, 676, 700, 500, 516, 426, 366,
            371, 363, 479
    };

    public CutMusicSeekBar(Context context) {
        this(context, null);
    }

    public CutMusicSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutMusicSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 1dp bar width and 3dp spacing give a pitch of 4dp per bar, and getItemWidth and
        // getItemSpace expose these values so callers can map X positions to bars.
        mScreenWidth = UIUtils.getScreenWidth(context);
        mItemWidth = UIUtils.dip2px(context, 1.0f);
        mItemSpace = UIUtils.dip2px(context, 3.0f);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // The stroke width equals the bar width, and the round cap extends each line by half that
        // width past both ends.
        mPaint.setStrokeWidth(mItemWidth);
        mPaint.setColor(getResources().getColor(R.color.color_ffffff));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no samples, the whole view is filled with a faint translucent color instead of
        // bars.
        if (itemCounts.size() == 0) {
            canvas.drawColor(getResources().getColor(R.color.color_0FFFFFFF));
            return;
        }
        for (int i = 0; i < itemCounts.size(); i++) {
            int barHeight = 0;
            // Because mScale is fullValue divided by maxValue, this reduces to value divided by
            // maxValue, times the view height, minus 5px. For example, a max of 20000, a value of
            // 10000 and a height of 200 give 95. Samples not above the view height skip scaling,
            // and any result that is not positive falls back to a 20px bar.
            if (itemCounts.get(i) > getHeight()) {
                barHeight = (int) (itemCounts.get(i) * mScale / fullValue
                        * getHeight() - 5);
            }
            if (barHeight <= 0) {
                barHeight = 20;
            }
            // The bar is centered vertically: mean is its top Y and mstop its bottom Y.
            int mean = (getHeight() - barHeight) / 2;
            int mstop = mean + barHeight;
            // Bar centers are spaced by width plus space. With a 3px width and 9px space, bar 2
            // sits at 1 + 24 = 25. The loop stops at the first bar whose center is past the right
            // edge.
            int offsetX = mItemWidth / 2 + (mItemWidth + mItemSpace) * i;
            if (getWidth() - offsetX < 0.5) {
                break;
            }

            // Bars at or left of mPlayStartX are dim. Bars between mPlayStartX and mCurrentPlayX
            // take the progress color, or the unplayed color when progress drawing is off. If
            // mCurrentPlayX is not past mPlayStartX, that middle band is empty.
            if (offsetX >= 0 && offsetX <= mPlayStartX) {
                // 画之前的
                mPaint.setColor(getResources().getColor(R.color.white_20));
            } else if (offsetX > mPlayStartX && offsetX < mCurrentPlayX) {
                // 画进度
                if (mCanDrawProgess) {
                    mPaint.setColor(getResources().getColor(R.color.ugc_capture_music_play_bg));
                } else {
                    mPaint.setColor(getResources().getColor(R.color.white_70));
                }
            } else if (offsetX >= mCurrentPlayX && offsetX <= getWidth()) {
                // 画进度之后的
                mPaint.setColor(getResources().getColor(R.color.white_70));
            }

            canvas.drawLine(offsetX, mean, offsetX, mstop,
                    mPaint);
        }
    }

    public int getItemWidth() {
        return mItemWidth;
    }

    public int getItemSpace() {
        return mItemSpace;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Setting the view to GONE drops all samples, so it shows the empty fill until new data
        // arrives.
        if (visibility == GONE) {
            if (itemCounts != null) {
                itemCounts.clear();
            }
        }
    }

    /**
     * maxValue only grows, and mScale is recomputed only when a new maximum arrives. No redraw is
     * requested here.
     */
    public void putValue(short value) {
        if (value > maxValue) {
            maxValue = value;
            mScale = (float) fullValue / (float) value;
        }

        if (itemCounts == null) {
            itemCounts = new ArrayList<>();
        }
        itemCounts.add(value);
    }

    public void setCurrentPlayX(float currentPlayX) {
        mCurrentPlayX = currentPlayX;
        // post queues the invalidate on the view's UI message queue, so this setter can be called
        // from another thread.
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public void setPlayStartX(float playStartX) {
        this.mPlayStartX = playStartX;
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * The change takes effect on the next draw, since nothing is invalidated here.
     */
    public void canDrawProgress(boolean canDrawProgess) {
        mCanDrawProgess = canDrawProgess;
    }


    /**
     * 没有波形数据时，通过预先的一个波形数据来显示
     *
     * @param size 波形数据个数
     */
    public void buildDefaultWaveValues(int size) {
        // Resetting maxValue lets the placeholder's own largest value rescale the bars. A size of
        // 0 returns early and keeps the existing samples.
        maxValue = 1;
        if (size == 0) {
            return;
        }
        if (itemCounts != null) {
            itemCounts.clear();
        }
        for (int i = 0; i < size; i++) {
            // The index wraps around the table, so any size repeats the pattern.
            putValue(DEFAULT_WAVE_VALUE[i %
                    DEFAULT_WAVE_VALUE.length]);
        }
        post(new Runnable() {
            @Override
            public void run() {
                // requestLayout and invalidate are posted once, after the whole batch of putValue
                // calls.
                requestLayout();
                invalidate();
            }
        });
    }
}
