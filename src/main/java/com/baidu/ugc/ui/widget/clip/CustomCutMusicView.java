/*
 * Lets the user drag a slider across a waveform to pick where a music clip starts, and reports
 * that start time to a listener. setMusicInfo must be called first: it sets the total duration,
 * derives the duration-per-pixel ratio, places the slider, label and play line at the given
 * position, and loads waveform values in the background into CutMusicSeekBar. Touch drags then
 * move the slider and its time label, turn pixel offsets back into a duration, and hand the final
 * value to OnMusicSliderSlideListener on release. currentPlayMusicPosition moves the play line
 * during playback using the same ratio.
 */
package com.baidu.ugc.ui.widget.clip;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.ugc.R;
import com.baidu.ugc.encoder.audio.MediaUtils;
import com.baidu.ugc.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomCutMusicView extends FrameLayout {

    private TextView mStartTimeTv, mTotalTimeTv, mSlectStartTime;
    private View mSlideView;//选择剪切开始位置的 滑动view
    private CutMusicSeekBar mCutMusicSeekBar;
    private int mSideSpace;//两边的 间隔
    private int mTotalLength;//最大的区域 长度
    /**
     * Raw screen X of the previous touch event, so each move applies only the change since then.
     */
    private int mLastTouchX;
    /**
     * Selected start position in the same units as the duration; divided by 1000 before
     * formatting, so a value of 65000 formats 65.
     */
    private int mCurrentDuration;
    private int mScreenWidth;
    private long mStartPosition = 0;
    private long mTotalDuration = 0;
    /**
     * Duration per pixel of track, despite the name; for example, a duration of 60000 over a 1000
     * px track gives 60 per pixel. It stays 0 until setMusicInfo runs, so position conversions
     * before that divide by zero.
     */
    private float mPerPxSeconds;
    private OnMusicSliderSlideListener mOnMusicSliderSlideListener;

    public void setOnMusicSliderSlideListener(OnMusicSliderSlideListener listener) {
        mOnMusicSliderSlideListener = listener;
    }

    public CustomCutMusicView(@NonNull Context context) {
        this(context, null);
    }

    public CustomCutMusicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCutMusicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_custom_cut_music, this);

        mSideSpace = UIUtils.dip2px(context, 20);
        mStartTimeTv = findViewById(R.id.start_time);
        mTotalTimeTv = findViewById(R.id.total_time);
        mSlectStartTime = findViewById(R.id.current_start_time);
        mSlideView = findViewById(R.id.slide_view);
        mCutMusicSeekBar = findViewById(R.id.cut_music_seekbar);
        mScreenWidth = UIUtils.getScreenWidth(context);
        // The slider's track spans the screen minus a side space on each side, and translations
        // are clamped to this length.
        mTotalLength = mScreenWidth - mSideSpace * 2;

        mSlideView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                int x = (int) motionEvent.getRawX();
                switch (motionEvent.getAction()) {
                    // While the finger is down, progress drawing is paused so the play line stays
                    // with the slider instead of following playback.
                    case MotionEvent.ACTION_DOWN:
                        mCutMusicSeekBar.setCurrentPlayX(view.getX());
                        mCutMusicSeekBar.canDrawProgress(false);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The drag uses raw screen coordinates, because the view's own coordinates
                        // shift as it is translated.
                        int deltaX = x - mLastTouchX;
                        int transX = (int) (mSlideView.getTranslationX() + deltaX);

                        if (transX < 0) {
                            transX = 0;
                        }
                        if (transX > mTotalLength) {
                            transX = mTotalLength;
                        }

                        // 设置位置
                        mSlideView.setTranslationX(transX);

                        // Centres the time label on the slider and then clamps it inside the
                        // track. For example, with an 80 px label and the slider at 30 px, 30 - 40
                        // = -10 becomes 0.
                        int selectStartX = transX - mSlectStartTime.getWidth() / 2;
                        if (selectStartX < 0) {
                            selectStartX = 0;
                        }

                        if (selectStartX > mTotalLength - mSlectStartTime.getWidth()) {
                            selectStartX = mTotalLength - mSlectStartTime.getWidth();
                        }

                        mSlectStartTime.setTranslationX(selectStartX);

                        // Converts the slider's X into a duration through mPerPxSeconds; getX also
                        // includes the view's layout left offset.
                        mCurrentDuration = (int) calCurrentPosition(view);
                        mSlectStartTime.setText(UIUtils.toFormatTime(mCurrentDuration / 1000));

                        // Shows the fixed start label only when the moving label is at least one
                        // label width from the left, so the two never overlap; the check at 108
                        // keeps the total label clear of the right end the same way.
                        if (selectStartX >= mSlectStartTime.getWidth()) {
                            mStartTimeTv.setVisibility(VISIBLE);
                        } else {
                            mStartTimeTv.setVisibility(INVISIBLE);
                        }

                        if (selectStartX > mTotalLength - mSlectStartTime.getWidth() * 2) {
                            mTotalTimeTv.setVisibility(INVISIBLE);
                        } else {
                            mTotalTimeTv.setVisibility(VISIBLE);
                        }

                        //移动竖线位置
                        mCutMusicSeekBar.setPlayStartX(view.getX());
                        break;

                    // The listener fires only on release or cancel, not on each move, so it
                    // receives one final start value per drag.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //释放后 回调当前播放位置
                        if (mOnMusicSliderSlideListener != null) {
                            mOnMusicSliderSlideListener.onSlide(mCurrentDuration);
                        }
                        //释放后 重新绘制当前播放进度
                        mCutMusicSeekBar.canDrawProgress(true);
                        mCutMusicSeekBar.setCurrentPlayX(view.getX());
                        break;
                }
                // Updated for every action, including DOWN, so the first move's delta is measured
                // from the press point.
                mLastTouchX = x;
                return true;
            }
        });
    }

    private float calCurrentPosition(View view) {
        return view.getX() * mPerPxSeconds;
    }

    // 播放到了多少毫秒
    public void currentPlayMusicPosition(int currentPosition) {
        // Maps a playback position to pixels with the inverse of the slider's ratio.
        float currentX = currentPosition / mPerPxSeconds;
        mCutMusicSeekBar.setCurrentPlayX(currentX);
    }

    public void setMusicInfo(final String wavFilePath, final String waveTmpPath, final long duration, int position) {
        mTotalDuration = duration;
        mCurrentDuration = position;

        mTotalTimeTv.setText(UIUtils.toFormatTime((int) duration / 1000));

        // Number of waveform bars that fit: the width minus one side space, divided by each bar's
        // width plus gap.
        final int canDrawValuesNum = (mScreenWidth - mSideSpace) / (mCutMusicSeekBar.getItemWidth() + mCutMusicSeekBar.getItemSpace());

        new AsyncTask<Void, Void, List<Short>>() {
            @Override
            public List<Short> doInBackground(Void... voids) {
                ArrayList<Short> values = new ArrayList<>();
                MediaUtils.getMusicWaveData(wavFilePath, waveTmpPath, 0, duration, values, duration * 1000 / canDrawValuesNum);
                return values;
            }

            @Override
            public void onPostExecute(List<Short> values) {
                if (values != null && values.size() > 0) {
                    // When there are more samples than bars, each bar takes the maximum of a group
                    // of step samples. For example, 250 samples and 100 bars give step 2, and the
                    // last 50 samples are not used. tempMax starts at 0, so a group of negative
                    // samples draws as 0.
                    if (values.size() > canDrawValuesNum) {
                        // 每段取最大值作为绘制值
                        int step = values.size() / canDrawValuesNum;
                        short start = 0;
                        for (short i = 0; i < canDrawValuesNum; i++) {
                            short tempMax = 0;
                            for (short j = start; j < start + step; j++) {
                                if (values.get(j) > tempMax) {
                                    tempMax = values.get(j);
                                }
                            }
                            mCutMusicSeekBar.putValue(tempMax);
                            start += step;
                        }
                    } else {
                        // When there are fewer samples than bars, the samples repeat in order to
                        // fill every bar; 30 samples over 100 bars cycle through indices 0 to 29.
                        for (int i = 0; i < canDrawValuesNum; i++) {
                            int valueIndex = i % values.size();
                            if (valueIndex >= 0 && valueIndex < values.size()) {
                                mCutMusicSeekBar.putValue(values.get(valueIndex));
                            }
                        }
                    }
                    mCutMusicSeekBar.invalidate();
                } else {
                    // A null or empty result falls back to default bar values, so the seek bar
                    // still draws something.
                    mCutMusicSeekBar.buildDefaultWaveValues(canDrawValuesNum);
                }
            }
        }.execute();

        // Set before the positioning below, which divides by it; the background task does not read
        // it.
        mPerPxSeconds = mTotalDuration / (float) mTotalLength;

        mSlideView.setTranslationX(mCurrentDuration / mPerPxSeconds);
        mCutMusicSeekBar.setPlayStartX(mCurrentDuration / mPerPxSeconds);
        currentPlayMusicPosition(mCurrentDuration);
        mSlectStartTime.setText(UIUtils.toFormatTime(mCurrentDuration / 1000));

        // Uses the same label centring and clamping as a drag, so the initial layout matches what
        // a drag would produce at this position.
        float selectStartX = mCurrentDuration / mPerPxSeconds - mSlectStartTime.getWidth() / 2;
        if (selectStartX <= 0) {
            selectStartX = 0;
        }

        if (selectStartX > mTotalLength - mSlectStartTime.getWidth()) {
            selectStartX = mTotalLength - mSlectStartTime.getWidth();
        }
        mSlectStartTime.setTranslationX(selectStartX);

        // At position 0 the moving label sits at the far left, so the fixed start label is hidden.
        if (mCurrentDuration == 0) {
            mStartTimeTv.setVisibility(INVISIBLE);
        } else {
            mStartTimeTv.setVisibility(VISIBLE);
        }
    }

    /**
     * Called with the chosen start position, in duration units, when a drag on the slider ends.
     */
    public interface OnMusicSliderSlideListener {
        void onSlide(int cropStartDuration);
    }
}
