/*
 * Half-screen control overlay for the video player: a bottom seek bar (either a plain holder or a
 * barrage-aware holder), a top title strip, a center play/pause button and, after playback ends,
 * an end-of-playback area. updateCenterPlayBtnState reads player state from VControl and picks a
 * playing, ended or paused layout, remembering the ended state in mIsEnd. Visibility changes go
 * through toggleVisibility, which can arm a main-looper message that hides the panel three seconds
 * later unless playback has ended. sendMessageWake runs a two-second title-only phase flagged by
 * mIsInitial, and setBarrage chooses which seek bar holder is active through mHasBarrage.
 */
package com.baidu.searchbox.video.videoplayer.ui.half;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.callback.InvokerVPlayerCb;
import com.baidu.searchbox.video.videoplayer.control.BarrageViewController;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.video.videoplayer.ui.BaseVideoPlayEndUI;
import com.baidu.searchbox.video.videoplayer.ui.full.BdThumbSeekBar;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoRootView;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUBC;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.vplayer.VPlayer;
import com.baidu.searchbox.video.videoplayer.widget.PlayDrawable;
import com.baidu.searchbox.videoplayer.old.R;

public class BdEmbeddedView extends FrameLayout implements View.OnClickListener {

    private static final int TITLE_TOP_MARGIN = InvokerUtils.di2pi(9.0f);
    private static final int TITLE_LEFT_RIGHT_MARGIN = InvokerUtils.di2pi(15.0f);
    private static final int TITLE_BAR_LAYOUT_HEIGHT = InvokerUtils.di2pi(91.0f);

    /**
     * Message codes for PrivateHandler: WAKE_UP_START and WAKE_UP_END open and close the
     * title-only phase, and VISIBILITY_AUTO_HIDE_MSG is the delayed auto hide.
     */
    private static final int WAKE_UP_START = 0;
    private static final int WAKE_UP_END = 1;
    private static final int VISIBILITY_AUTO_HIDE_MSG = 2;
    private static String TAG = "BdEmbeddedView";
    private static int TOOLBAR_WIDTH = InvokerUtils.pi2pi(93.0f);
    private BdEmbeddedSeekBarHolder mSeekBar;
    private BdEmbeddedBarrageHolder mBarrageSeekBar;
    /**
     * True when the barrage holder is the active seek bar; setSeekBarVisible sends visibility only
     * to the holder this selects.
     */
    private boolean mHasBarrage;
    private ImageView mPlayBtn;
    private PlayDrawable mPlayDrawable;
    private LinearLayout mVideoTitleLayout;
    private TextView mVideoTitle;
    private Handler mHandler;
    private Context mContext;
    private int mRightMargin = TOOLBAR_WIDTH;
    /**
     * True during the title-only wake phase; while set, updateCenterPlayBtnState keeps the seek
     * bar and play button hidden and onVisibilityChanged does not report panel visibility through
     * InvokerVPlayerCb.
     */
    private boolean mIsInitial = false;
    /**
     * Set when updateCenterPlayBtnState sees the player at its end; while set, the auto-hide
     * message leaves the panel visible and onVisibilityChanged arms no hide timer.
     */
    private boolean mIsEnd;
    @Nullable
    private BaseVideoPlayEndUI mPlayEndUIArea;
    private boolean mIsQuickShare;
    private BdEmbeddedMainView mBdEmbeddedMainView;

    public BdEmbeddedView(Context context, BdEmbeddedMainView bdEmbeddedMainView) {
        super(context);
        mContext = context;
        mBdEmbeddedMainView = bdEmbeddedMainView;
        // Bound to the main looper so the delayed wake and hide messages update views on the UI
        // thread whichever thread called in.
        mHandler = new PrivateHandler(Looper.getMainLooper());
        init();
    }

    /**
     * When playing, toggles the icon and pauses; otherwise resumes, toggling the icon only if the
     * player has not reached its end.
     */
    private void doPlayAction() {
        if (VControl.getControl().isPlaying()) {
            mPlayDrawable.toggle(true);
            VControl.getVPlayer().pause();
        } else {
            if (!VControl.getVideoPlayer().isEnd()){
                mPlayDrawable.toggle(true);
            }
            VControl.getVPlayer().resume();
        }
    }

    private void init() {
        // Children are added bottom to top: seek bars, title strip, then the play button, and
        // attachPlayEndView later adds the end view above all of them.
        LayoutParams seekbarLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        seekbarLp.gravity = Gravity.BOTTOM;

        // Both holders start GONE; setBarrage decides which one becomes visible.
        mSeekBar = new BdEmbeddedSeekBarHolder(mContext);
        mSeekBar.setVisibility(View.GONE);
        mSeekBar.setOnSeekBarHolderChangeListener(new SeekBarChangeListener());
        addView(mSeekBar, seekbarLp);

        LayoutParams barrageSeekbarLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barrageSeekbarLp.gravity = Gravity.BOTTOM;

        mBarrageSeekBar = new BdEmbeddedBarrageHolder(mContext);
        mBarrageSeekBar.setVisibility(View.GONE);
        // BarrageHolderChangeListener extends SeekBarChangeListener, so the barrage holder gets
        // the same drag handling plus the barrage switch callback.
        mBarrageSeekBar.setBarrageHolderChangeListener(new BarrageHolderChangeListener());
        addView(mBarrageSeekBar, barrageSeekbarLp);

        mVideoTitle = new TextView(mContext);
        LayoutParams paramsTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mVideoTitle.setMaxLines(2);
        mVideoTitle.setLineSpacing(InvokerUtils.di2pi(3.0f), 1.0f);
        mVideoTitle.setEllipsize(TextUtils.TruncateAt.END);
        mVideoTitle.setTextColor(Color.WHITE);

        mVideoTitleLayout = new LinearLayout(mContext);
        LayoutParams paramsLayout = new LayoutParams(LayoutParams.MATCH_PARENT, TITLE_BAR_LAYOUT_HEIGHT);
        paramsLayout.gravity = Gravity.TOP;
        mVideoTitleLayout.setPadding(TITLE_LEFT_RIGHT_MARGIN, TITLE_TOP_MARGIN, TITLE_LEFT_RIGHT_MARGIN, 0);
        mVideoTitleLayout.setBackground(getResources().getDrawable(R.drawable.video_player_control_title_background));
        mVideoTitleLayout.addView(mVideoTitle, paramsTitle);

        addView(mVideoTitleLayout, paramsLayout);

        // A 42dp square button centered over the video.
        int size = InvokerUtils.dip2pix(42.0f);
        LayoutParams iconLp = new LayoutParams(size, size);
        iconLp.gravity = Gravity.CENTER;
        mPlayBtn = new ImageView(mContext);
        mPlayDrawable = new PlayDrawable();
        mPlayBtn.setImageDrawable(mPlayDrawable);
        mPlayBtn.setScaleType(ImageView.ScaleType.CENTER);
        mPlayBtn.setOnClickListener(this);
        mPlayBtn.setVisibility(View.VISIBLE);
        mPlayBtn.setBackgroundResource(R.drawable.video_player_playbtn_bg);
        addView(mPlayBtn, iconLp);
    }

    /**
     * Only the active holder is touched; the inactive one keeps the GONE that setBarrage gave it.
     */
    private void setSeekBarVisible(int visibility) {
        if (mHasBarrage) {
            mBarrageSeekBar.setVisibility(visibility);
        } else {
            mSeekBar.setVisibility(visibility);
        }
    }

    /**
     * mIsInitial is set before setVisibility so the resulting onVisibilityChanged skips the
     * external panel callback; INVISIBLE keeps the hidden seek bar and button in the layout.
     */
    private void showTitle() {
        mIsInitial = true;
        setSeekBarVisible(View.INVISIBLE);
        setVisibility(View.VISIBLE);
        setVideoTitle();
        if (null != mPlayBtn) {
            mPlayBtn.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Any pending auto hide is cancelled first, so each call restarts the 3000 ms countdown; only
     * a VISIBLE request with delay true schedules a new one, while an INVISIBLE request just
     * cancels.
     */
    private void visibleChangeDelay(int visibility, boolean delay) {
        BdVideoLog.d(TAG, "visibleChangeDelay");
        mHandler.removeMessages(VISIBILITY_AUTO_HIDE_MSG);
        if (delay && visibility == View.VISIBLE) {
            Message msg = new Message();
            msg.what = VISIBILITY_AUTO_HIDE_MSG;
            mHandler.sendMessageDelayed(msg, 3000);
        }
    }

    /**
     * Rebuilds the end view only when none exists or the share flag changed since the last build;
     * the old view is removed first so at most one end view is a child, and the new one starts
     * INVISIBLE for the caller to show.
     */
    public void attachPlayEndView() {
        boolean isQuickShare = VControl.getVPlayer().getVideoSeries().isHalfShare();
        if (isQuickShare == mIsQuickShare && null != mPlayEndUIArea) {
            return;
        }
        mIsQuickShare = isQuickShare;
        if (null != mPlayEndUIArea) {
            removeView(mPlayEndUIArea);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        if (mIsQuickShare) {
            mPlayEndUIArea = new BdEmbeddedQuickShareView(mContext);
        } else {
            mPlayEndUIArea = new BdEmbeddedStandardView(mContext);
        }
        addView(mPlayEndUIArea, params);
        mPlayEndUIArea.setVisibility(View.INVISIBLE);
    }


    /**
     * GONE, unlike the INVISIBLE used elsewhere, also drops the end view from layout.
     */
    public void forceHidePlayEndUI(){
        if (null != mPlayEndUIArea) {
            mPlayEndUIArea.setVisibility(View.GONE);
        }
    }


    /**
     * Touching the seek bar shows the panel with no hide timer so it stays up during the drag;
     * releasing rearms the 3 s timer and seeks the barrage to the thumb progress.
     */
    public class SeekBarChangeListener implements BdThumbSeekBar.OnBdSeekBarChangeListener {

        private SeekBarChangeListener() {
        }

        @Override
        public void onStartTrackingTouch(BdThumbSeekBar seekBar) {
            toggleVisibility(View.VISIBLE, false);
        }

        @Override
        public void onStopTrackingTouch(BdThumbSeekBar seekBar) {
            toggleVisibility(View.VISIBLE);
            // 拖动完成，通知弹幕seek到相应的播放进度
            VControl.getRootView()
                    .getBarrageController()
                    .controlBarrage(BarrageViewController.BarrageOperation.SEEK, seekBar.getProgress());
        }

        @Override
        public void onProgressChanged(BdThumbSeekBar seekBar, int progress, boolean fromUser) {

        }
    }

    public class BarrageHolderChangeListener extends SeekBarChangeListener implements
            BdEmbeddedBarrageHolder.OnBarrageHolderListener {

        private BarrageHolderChangeListener() {
            super();
        }

        @Override
        public void switchBarrage(boolean isOn) {
            if (BarrageViewController.getBarrageSwitch() == isOn) {
                return;
            } else {
                toggleVisibility(View.VISIBLE);
                VControl.getRootView()
                        .getBarrageController()
                        .controlBarrage(BarrageViewController.BarrageOperation.SWITCH, isOn);
            }
        }
    }

    public BdEmbeddedSeekBarHolder getSeekBarHolder() {
        return mSeekBar;
    }

    @Override
    public void onClick(View v) {
        doPlayAction();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reacts only to this view's own visibility changes, not to those of its ancestors; at the
        // end state no hide timer is armed so the end screen stays up.
        if (equals(changedView)) {
            if (mIsEnd) {
                toggleVisibility(visibility, false);
            } else {
                toggleVisibility(visibility);
            }

            // A panel shown in half mode is logged through BdVideoUBC.controlPanelShow.
            if (visibility == VISIBLE
                    && VControl.getControl().getPlayMode().equals(AbsVPlayer.PlayMode.HALF_MODE)) {
                BdVideoUBC.controlPanelShow(false);
            }
            if (!mIsInitial) {
                InvokerVPlayerCb.onPanelVisibilityChanged(visibility == View.VISIBLE);
            }
        }
    }

    /**
     * Ends the wake phase: clears the flag, drops a pending WAKE_UP_END so it cannot fire again,
     * restores the active seek bar and hides the panel; the play button follows the root view's
     * hide-center-button flag.
     */
    public void resetVisibility() {
        mIsInitial = false;
        mHandler.removeMessages(WAKE_UP_END);
        setSeekBarVisible(View.VISIBLE);
        setVisibility(View.INVISIBLE);
        if (null != mPlayBtn) {
            BdVideoRootView rootView = VControl.getRootView();
            mPlayBtn.setVisibility(rootView.isHideCenterPlayBtn() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * WAKE_UP_START is handled on the next loop pass and WAKE_UP_END 2000 ms later calls
     * resetVisibility.
     */
    public void sendMessageWake() {
        mHandler.sendEmptyMessage(WAKE_UP_START);
        mHandler.sendEmptyMessageDelayed(WAKE_UP_END, 2000);
    }

    /**
     * -1 means no barrage and selects the plain seek bar; any other value selects the barrage
     * holder with its switch on only for 1, e.g. 0 shows the barrage holder with the switch off.
     */
    public void setBarrage(int barrage){
        if (barrage == -1) {
            mBarrageSeekBar.setVisibility(View.GONE);
            mSeekBar.setVisibility(View.VISIBLE);
            mHasBarrage = false;
        } else {
            mBarrageSeekBar.setVisibility(View.VISIBLE);
            mSeekBar.setVisibility(View.GONE);
            mBarrageSeekBar.setBarrageSwitch(barrage == 1);
            mHasBarrage = true;
        }
    }


    public class PrivateHandler extends Handler {

        public PrivateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            BdVideoLog.d(TAG, "handlemessage@" + TAG + " " + msg.what);
            switch (msg.what) {
                case WAKE_UP_START:
                    mIsInitial = true;
                    showTitle();
                    mBdEmbeddedMainView.hideComment();
                    break;
                case WAKE_UP_END:
                    resetVisibility();
                    break;
                case VISIBILITY_AUTO_HIDE_MSG:
                    BdVideoLog.d(TAG, "msg hide embedded view");
                    // At the end state the panel stays visible; the mute view is hidden and the
                    // half view's thumb seek bar is shown while the controls are hidden.
                    setVisibility(mIsEnd ? View.VISIBLE : View.INVISIBLE);
                    mBdEmbeddedMainView.controlMuteViewStatus(false);
                    // 半屏控制条隐藏时显示拖动条
                    VControl.getRootView().getHalfViewImpl().setThumbSeekBarVisibility(true);
                    break;
            }
        }
    }

    /**
     * Both holders receive the progress, so whichever one setBarrage shows later is already in
     * sync.
     */
    public void syncPocDur(final int pos, final int duration, final int secondaryProgress) {
        mSeekBar.syncPosDur(pos, duration, secondaryProgress);
        mBarrageSeekBar.syncPosDur(pos,duration, secondaryProgress);
    }

    /**
     * 切换可见性，可见时延时自动隐藏
     */
    public void toggleVisibility(int visibility) {
        toggleVisibility(visibility, true);
    }


    /**
     * The hide timer is handled on every call, even when the visibility is already the requested
     * one.
     */
    public void toggleVisibility(int visibility, boolean allowHide) {
        if (getVisibility() != visibility) {
            setVisibility(visibility);
        }
        visibleChangeDelay(visibility, allowHide);
    }

    /**
     * Picks one of three layouts from player state: playing, ended, or paused.
     */
    public void updateCenterPlayBtnState() {
        boolean isPlaying = VControl.getVPlayer().isPlaying();
        if (isPlaying) {
            setVideoTitle();
            mPlayDrawable.switchToIconState(PlayDrawable.IconState.PAUSE_STATE);
            if (mIsInitial) {
                mPlayBtn.setVisibility(INVISIBLE);
            }
            int visibility = mIsInitial ? INVISIBLE : VISIBLE;
            setSeekBarVisible(visibility);
            // The mute view shows only when the panel is visible, the plain holder returned by
            // getSeekBarHolder is visible, and no wake phase is running; in barrage mode that
            // holder is GONE, so this yields false.
            mBdEmbeddedMainView.controlMuteViewStatus(getVisibility() != VISIBLE ?
                    false : getSeekBarHolder().getVisibility() != VISIBLE ? false : visibility == VISIBLE);

            if (null != mPlayEndUIArea) {
                mPlayEndUIArea.setVisibility(View.INVISIBLE);
            }
            // Leaving the end state shows the panel with its hide timer and clears the flag.
            if (mIsEnd) {
                toggleVisibility(VISIBLE);
                mIsEnd = false;
            }
        } else if (VControl.getVideoPlayer().isEnd()) {
            mPlayBtn.setVisibility(INVISIBLE);
            mBdEmbeddedMainView.controlMuteViewStatus(false);
            attachPlayEndView();
            if (null != mPlayEndUIArea) {
                mPlayEndUIArea.setShowSharePanel(
                        VControl.getVPlayer().getVideoSeries().getSelectedVideo().getShowShare());
                mPlayEndUIArea.setVisibility(VISIBLE);
                mPlayEndUIArea.onPlayEndState();
            }
            setSeekBarVisible(INVISIBLE);
            mIsEnd = true;
            if (getVisibility() != VISIBLE) {
                toggleVisibility(VISIBLE,false);
            }
        } else {
            // Paused: shows the play icon; outside the wake phase the button, title and seek bar
            // are shown.
            mPlayDrawable.switchToIconState(PlayDrawable.IconState.PLAY_STATE);
            if (mIsInitial) {
                setSeekBarVisible(INVISIBLE);
                mPlayBtn.setVisibility(INVISIBLE);
            } else {
                mPlayBtn.setVisibility(VISIBLE);
                setVideoTitle();
                setSeekBarVisible(View.VISIBLE);
            }
            if(mIsEnd) {
                toggleVisibility(VISIBLE);
            }
            if (null != mPlayEndUIArea) {
                mPlayEndUIArea.setVisibility(View.INVISIBLE);
            }
            mIsEnd = false;
        }
    }

    public void setPlayBtnVisible(boolean visible) {
        if (null != mPlayBtn) {
            mPlayBtn.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * The title shows only when a series exists and its selected video allows it, sized in pixels
     * from the series; INVISIBLE keeps the title strip's height.
     */
    public void setVideoTitle(){
        BdVideoSeries videoSeries = VPlayer.getInstance().getVideoSeries();
        if (videoSeries != null && videoSeries.getSelectedVideo().getShowTitle()) {
            mVideoTitle.setVisibility(VISIBLE);
            mVideoTitle.setText(videoSeries.getSelectedVideo().getTitle());
            mVideoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, videoSeries.getTitleSizePx());
        } else {
            mVideoTitle.setVisibility(INVISIBLE);
        }
    }

    /**
     * 更新半屏弹幕显示按钮状态
     */
    public void updateDanmuBtnState(boolean isDanmuShow, boolean isDanmuEnable) {
        if (null != mSeekBar) {
            mSeekBar.updateDanmuBtnState(isDanmuShow, isDanmuEnable);
        }
    }

}
