/*
 * Bottom control bar of the full-screen player, made of a BdThumbSeekBar, position and duration
 * labels and a clarity button. refreshPositionAndDuration reads position, buffering and duration
 * from the VControl singleton and writes them into the bar and labels. Seek bar events pass on to
 * an optional IVideoSeekBarListener, and progress changes also update the position label. Tapping
 * the clarity button forces the full view's controls visible and toggles its clarity list.
 */
package com.baidu.searchbox.video.videoplayer.ui.full;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.util.math.BdMathUtils;
import com.baidu.searchbox.player.interfaces.IVideoSeekBarListener;
import com.baidu.searchbox.video.videoplayer.callback.InvokerVPlayerCb;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.widget.BdTextProgressView;
import com.baidu.searchbox.videoplayer.old.R;

/**
 * 底部seekbar 封装
 */

public class BdFullSeekBar extends FrameLayout implements View.OnClickListener, BdThumbSeekBar.OnBdSeekBarChangeListener {

    private BdThumbSeekBar mSeekBar;
    private Button mClarityButton;
    private BdTextProgressView mProgressView;
    private BdTextProgressView mDurationView;
    private IVideoSeekBarListener mListener;
    private Context mContext;

    public BdFullSeekBar(@NonNull Context context) {
        this(context, null);

    }

    public BdFullSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.bd_full_seekbar_holder, this);
        mClarityButton = (Button) findViewById(R.id.main_video_clarity);
        mClarityButton.setTextColor(getResources().getColorStateList(R.color.clarity_button_selector));
        mClarityButton.setOnClickListener(this);
        mProgressView = (BdTextProgressView) findViewById(R.id.main_progress_text);
        mDurationView = (BdTextProgressView) findViewById(R.id.main_duration_text);
        mSeekBar = (BdThumbSeekBar) findViewById(R.id.main_view_seekbar);
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * 进度拖动的最大值
     *
     * @return 返回总进度
     */
    public int getSeekBarMax() {
        // Returns -1 when the seek bar was not found in the layout, so callers can tell that case
        // apart from a zero duration.
        return null != mSeekBar ? (int) mSeekBar.getMax() : -1;
    }

    /**
     * 限制拖动范围
     *
     * @param position
     * @return( 0, mSeekBar.getMax())
     */
    public int limitPosition(int position) {
        // Clamps into [0, max]: with max 300, -5 becomes 0 and 420 becomes 300. Requires mSeekBar
        // to exist.
        if (position < 0) {
            position = 0;
        } else if (position > mSeekBar.getMax()) {
            position = (int) mSeekBar.getMax();
        }
        return position;
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_video_clarity) {
            // The controls are made visible before the clarity list is toggled.
            VControl.getRootView().getFullViewImpl().toggleVisibility(View.VISIBLE);
            VControl.getRootView().getFullViewImpl().toggleClarityList();
        }

    }

    /**
     * 进度变化
     *
     * @param seekBar
     * @param progress
     * @param fromUser
     */
    @Override
    public void onProgressChanged(BdThumbSeekBar seekBar, int progress, boolean fromUser) {
        // The bar and label are updated before forwarding, so the listener sees the label already
        // matching the progress.
        setPosition(progress);
        if (null != mListener) {
            mListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(BdThumbSeekBar seekBar) {
        if (null != mListener) {
            mListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(BdThumbSeekBar seekBar) {
        // Sends info code "102" to the player's listener on every drag release, before the holder
        // listener is told.
        InvokerVPlayerCb.onInfo(VControl.getControl().getVPlayer().getListener(), "102", "");
        if (null != mListener) {
            mListener.onStopTrackingTouch(seekBar);
        }
    }

    /**
     * 更新进度和当前视频播放位置
     */
    public void refreshPositionAndDuration() {
        // With auto-refresh off, only the duration is updated and the position and buffering
        // values stay as they were.
        if (VControl.getControl().getAutoRefesh()) {
            // A gap of exactly one between the player position and the bar counts as plain forward
            // play: player 41 against bar 40 triggers onProgressForward, while a jump from 40 to
            // 60 does not.
            if (VControl.getControl().getPostion() - mSeekBar.getProgress() == 1) {
                if (mListener != null) {
                    mListener.onProgressForward();
                }
            }
            setPosition(VControl.getControl().getPostion());
            setBufferingPosition(VControl.getControl().getBufferingPosition());
        }

        setDuration(VControl.getControl().getDuration());
    }

    /**
     * 缓冲进度
     *
     * @param position
     */
    public void setBufferingPosition(int position) {
        if (mSeekBar != null) {
            mSeekBar.setBufferingProgress(position);
        }
    }

    /**
     * 清晰度
     *
     * @param enable
     */
    public void setClarityEnable(boolean enable) {
        mClarityButton.setEnabled(enable);
    }

    /**
     * 规定播放的总时长
     *
     * @param duration
     */
    public void setDuration(int duration) {
        if (mSeekBar != null) {
            mSeekBar.setMax(duration);
        }
        if (null != mDurationView) {
            String text = BdMathUtils.getTextWithSecond(duration, false);
            // An empty formatted text leaves the previous duration label in place.
            if (!TextUtils.isEmpty(text)) {
                mDurationView.setPositionText(text);
            }
        }
    }

    /**
     * 更新当前时刻
     *
     * @param position
     */
    public void setPosition(int position) {
        if (mSeekBar != null) {
            mSeekBar.setProgress(position);
        }
        // The second argument is true only when max is at least 3600 (max 3600 gives true, 3599
        // gives false), while the duration label always passes false.
        String text = BdMathUtils.getTextWithSecond(position, mSeekBar != null && mSeekBar.getMax() >= 3600);
        if (null != mProgressView && !TextUtils.isEmpty(text)) {
            mProgressView.setPositionText(text);
        }
    }

    /**
     * 设置进度条监听
     * @param listener
     */
    public void setSeekBarHolderListener(IVideoSeekBarListener listener) {
        // May be null; every forwarding call checks for null first.
        mListener = listener;
    }

    /**
     * 更新清晰度文字
     * @param text
     */
    public void updateClarityText(String text) {
        mClarityButton.setText(text);
    }

}
