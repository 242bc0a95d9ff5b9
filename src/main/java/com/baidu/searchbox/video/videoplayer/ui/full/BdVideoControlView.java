/*
 * Builds and drives the full-screen player's control overlay: a bottom seek-bar holder, a top
 * title bar, a centre play/pause button, a clarity panel and a long-video label, stacked in one
 * FrameLayout. Showing the overlay posts message 2 on the shared handler 3000 ms later, which the
 * comment in visibilityChangeDelay calls the hide message; hiding it, or setting it visible
 * directly, removes that message. Seek-bar drags flow through the IVideoSeekBarListener callbacks
 * to pause auto-refresh, seek, resume and report positions. updateUI must run before initClarity
 * and updatePlayBtnState, because both read the player type it stores.
 */
package com.baidu.searchbox.video.videoplayer.ui.full;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.player.interfaces.IVideoSeekBarListener;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.plugin.videoplayer.model.ClarityUrlList;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.callback.InvokerUserCb;
import com.baidu.searchbox.video.videoplayer.callback.InvokerVPlayerCb;
import com.baidu.searchbox.video.videoplayer.control.BarrageViewController;
import com.baidu.searchbox.video.videoplayer.control.VideoControl;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoSeekBarHolder.SeekBarHolderDirect;
import com.baidu.searchbox.video.videoplayer.utils.BdClarityUtil;
import com.baidu.searchbox.video.videoplayer.utils.BdNetUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUBC;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdViewOpUtils;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VContext;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.vplayer.VPlayer;
import com.baidu.searchbox.video.videoplayer.widget.PlayDrawable;
import com.baidu.searchbox.videoplayer.old.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BdVideoControlView extends FrameLayout implements IVideoSeekBarListener,
        View.OnClickListener {
    private static final String TAG = "BdVideoControlView";
    /**
     * WRAP_CONTENT, so the seek-bar holder and title bar take the height of their own content.
     */
    private static final int UI_BAR_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Duration in milliseconds shared by every show/hide slide and fade below, so the title bar,
     * seek bar and long-video label move in step.
     */
    private static final int FAKE_ANIMATION_TIME = 200;
    // 按钮的右边距.
    private static final int CLARITY_PANEL_RIGHT_MARGIN = InvokerUtils.di2pi(30);
    // bottom margin.
    private static final int CLARITY_PANEL_BOTTOM_MARGIN = InvokerUtils.getPxById(R.dimen.bd_full_screen_seekbar_height)
            + InvokerUtils.di2pi(7);

    // bottom margin.
    private static final int CLARITY_PANEL_BOTTOM_MARGIN_BARRAGE = InvokerUtils.getPxById(R.dimen.bd_full_screen_seekbar_height)
            + InvokerUtils.getPxById(R.dimen.bd_full_screen_barrage_input_height)
            + InvokerUtils.di2pi(7);

    /**
     * Fixed panel width; each clarity button inside it is CLARITY_BUTTON_HEIGHT tall and wraps its
     * width.
     */
    private static final int CLARITY_PANEL_WIDTH = InvokerUtils.di2pi(66);
    private static final int CLARITY_BUTTON_HEIGHT = InvokerUtils.di2pi(33);

    /**
     * Null-checked in the seek callbacks, but used without a check in initClarityBtn's click
     * handler.
     */
    private VideoControl mControl;
    /**
     * Owned by the caller; this class only posts and removes message 2 on it, so every show/hide
     * path must touch that message to keep the auto-hide timer right.
     */
    private Handler mHandler;
    private Context mContext;
    private BdVideoTitleBarView mTitleBarView;

    // 底部SeekBar.
    private BdVideoSeekBarHolder mSeekBarHolderBottom;

    /**
     * Not reassigned in this class, so toggleVisibility always animates with the Horizontal
     * direction.
     */
    private SeekBarHolderDirect mGestureMode = SeekBarHolderDirect.Horizontal;

    // 中间的播暂停开始的按钮.
    private ImageView mPlayBtn;
    // 播放按钮的图片.
    private PlayDrawable mPlayDrawable;
    private BdVideoMainView mMainView;

    // 进度条拖动开始时的播放位置.
    private int mStartPos;

    /**
     * True once playback has ended; onVisibilityChanged then keeps the overlay up via setVisible
     * instead of starting the auto-hide countdown.
     */
    private boolean mIsEnd;
    /**
     * Null until updateUI runs; VP_OFFLINE.equals(null) is false, so before then the non-offline
     * branches are taken.
     */
    private AbsVPlayer.VPType mVpType;


    // 清晰度面板.
    private LinearLayout mClarityPanel;
    // 清晰度List Button.
    private ArrayList<Button> mClarityBtnList;

    private TextView mLongVideoTv;

    /**
     * All child views are created in init, so the handler and control must be ready before
     * construction.
     */
    public BdVideoControlView(Context context, BdVideoMainView mainView, VideoControl control, Handler handler) {
        super(context);
        mContext = context;
        mMainView = mainView;
        mControl = control;
        mHandler = handler;
        init();
    }

    /**
     * Children are added in order seek bar, title bar, play button, clarity panel, long-video
     * label; in a FrameLayout later children draw over earlier ones. The seek bar starts INVISIBLE
     * until updatePlayBtnState shows it.
     */
    private void init() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UI_BAR_HEIGHT);
        lp.gravity = Gravity.BOTTOM;
        mSeekBarHolderBottom = new BdVideoSeekBarHolder(mContext, mControl,
                SeekBarHolderDirect.Horizontal);
        mSeekBarHolderBottom.setSeekBarHolderListener(this);
        mSeekBarHolderBottom.setVisibility(View.INVISIBLE);
        addView(mSeekBarHolderBottom, lp);

        lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UI_BAR_HEIGHT);
        mTitleBarView = new BdVideoTitleBarView(mContext, mControl, this);
        addView(mTitleBarView, lp);

        // Side of the square centre play button, 42dp converted to pixels.
        int wh = InvokerUtils.dip2pix(42);

        lp = new FrameLayout.LayoutParams(wh, wh);
        lp.gravity = Gravity.CENTER;
        mPlayBtn = new ImageView(mContext);

        mPlayDrawable = new PlayDrawable();
        mPlayBtn.setImageDrawable(mPlayDrawable);
        mPlayBtn.setScaleType(ImageView.ScaleType.CENTER);
        mPlayBtn.setOnClickListener(this);
        mPlayBtn.setBackgroundResource(R.drawable.video_player_playbtn_bg);
        mPlayBtn.setVisibility(View.VISIBLE);
        addView(mPlayBtn, lp);

        // Clarity panel is anchored to the bottom-right corner and starts GONE; toggleClarityList
        // and setClarityListVisible open it.
        lp = new FrameLayout.LayoutParams(CLARITY_PANEL_WIDTH,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = CLARITY_PANEL_BOTTOM_MARGIN;
        lp.rightMargin = CLARITY_PANEL_RIGHT_MARGIN;
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mClarityPanel = new LinearLayout(mContext);
        mClarityPanel.setVisibility(View.GONE);
        mClarityPanel.setOrientation(LinearLayout.VERTICAL);
        mClarityPanel.setPadding(0, InvokerUtils.di2pi(6), 0, InvokerUtils.di2pi(6));
        mClarityPanel.setGravity(Gravity.CENTER_HORIZONTAL);
        mClarityPanel.setBackgroundResource(R.drawable.clarity_panel_bg);
        addView(mClarityPanel, lp);

        mLongVideoTv = new TextView(mContext);
        mLongVideoTv.setBackgroundResource(R.drawable.long_video_bt_selector);
        mLongVideoTv.setText(R.string.long_video);
        mLongVideoTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, InvokerUtils.di2pi(12));
        mLongVideoTv.setTextColor(getResources().getColor(R.color.video_player_long_video_text_color));
        mLongVideoTv.setPadding(InvokerUtils.di2pi(9), 0, InvokerUtils.di2pi(9),
                0);
        mLongVideoTv.setGravity(Gravity.CENTER_VERTICAL);
        mLongVideoTv.setVisibility(View.GONE);

        // Label is a fixed 21dp tall, 15dp from the right and 51dp from the top, and starts GONE
        // until resetLongVideoState decides.
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, InvokerUtils.di2pi(21));
        lp1.rightMargin = InvokerUtils.di2pi(15);
        lp1.topMargin = InvokerUtils.di2pi(51);
        lp1.gravity = Gravity.TOP | Gravity.RIGHT;

        addView(mLongVideoTv, lp1);

        mLongVideoTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the series at click time; without a series or a long video the tap does
                // nothing, otherwise it runs the long video's command and records the click.
                BdVideoSeries series = VControl.getVPlayer().getVideoSeries();
                if (series == null || !series.hasLongVideo()) {
                    return;
                }
                VideoPlayerRuntime.getVideoPlayerContext().invokeCmd(mContext, series.getLongVideo());
                BdVideoUBC.clickLongVideo();
            }
        });
    }

    /**
     * Android also calls this when an ancestor's visibility changes, and visibility is that
     * changed view's new value; the panel callback below fires only for this view's own changes.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        BdVideoLog.d(TAG, "onVisibility " + visibility + " " + getVisibility() + " changedView == this: " + (changedView == this));
        // Ended playback cancels the pending hide so the overlay stays; otherwise a VISIBLE change
        // restarts the 3000 ms countdown and any other value just cancels it.
        if (mIsEnd) {
            setVisible(visibility);
        } else {
            visibilityChangeDelay(visibility);
        }

        // 全屏模式下控制面板显示时上报UBC.
        if (visibility == View.VISIBLE) {
            if (mControl.getPlayMode().equals(AbsVPlayer.PlayMode.FULL_MODE)) {
                BdVideoUBC.controlPanelShow(true);
            }
        }

        if (mControl.getPlayMode().equals(AbsVPlayer.PlayMode.FULL_MODE)) {
            if (changedView == this) {
                InvokerVPlayerCb.onPanelVisibilityChanged(visibility == View.VISIBLE);
            }
        }
    }

    /**
     * Removing message 2 first makes repeated calls restart the countdown instead of stacking;
     * e.g. calls at 0 s and 2 s give a single hide at 5 s. A non-VISIBLE value only cancels.
     */
    public void visibilityChangeDelay(int visibility) {
        mHandler.removeMessages(2);
        if (visibility == View.VISIBLE) {
            // 延时发送隐藏控制面板的消息.
            Message visiblityM = new Message();
            visiblityM.what = 2;
            mHandler.sendMessageDelayed(visiblityM, 3000L);
        }
    }

    public void setSeekBarPosition(int position) {
        mSeekBarHolderBottom.setPosition(position);
    }

    public void disableBarrageSend(boolean disable) {
        mTitleBarView.disableBarrageSend(disable);
    }

    public void disableBarrageSendForce(boolean disable) {
        mTitleBarView.disableBarrageSendForce(disable);
    }

    public void setHotDanmakuList(List<String> hotList) {
        mSeekBarHolderBottom.setHotDanmakuList(hotList);
    }

    public void setDanmakuEditHint(String hint) {
        mSeekBarHolderBottom.setDanmakuEditHint(hint);
    }

    /**
     * Guards a call that can arrive before init has built the seek-bar holder.
     */
    public void setDanmakuEditVisibility(int vis, boolean enable) {
        if (mSeekBarHolderBottom == null) {
            return;
        }
        mSeekBarHolderBottom.setDanmakuEditVisibility(vis, enable);
    }

    /**
     * Slides the seek bar in from one of its own sizes off-screen: Horizontal from one height
     * below, VerticalLeft from one width to the left, any other direction from one width to the
     * right. fillAfter keeps it at its final zero offset.
     */
    private Animation getSeekBarFakeInAnimation(SeekBarHolderDirect direct) {
        Animation seekAnimation = null;
        if (direct == SeekBarHolderDirect.Horizontal) {
            seekAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                    1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        } else if (direct == SeekBarHolderDirect.VerticalLeft) {
            seekAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        } else {
            seekAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        }

        seekAnimation.setDuration(FAKE_ANIMATION_TIME);
        seekAnimation.setFillAfter(true);

        return seekAnimation;
    }

    /**
     * Reverse of the in animation: Horizontal slides down one height, VerticalLeft one width left,
     * others one width right. Without fillAfter the bar returns to place once the 200 ms end, and
     * fakeout hides the whole overlay at about that moment.
     */
    private Animation getSeekBarFakeOutAnimation(SeekBarHolderDirect direct) {
        Animation seekAnimation = null;
        if (direct == SeekBarHolderDirect.Horizontal) {
            seekAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        } else if (direct == SeekBarHolderDirect.VerticalLeft) {
            seekAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        } else {
            seekAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        }

        seekAnimation.setDuration(FAKE_ANIMATION_TIME);

        return seekAnimation;
    }

    /**
     * Fade used for the long-video label, which has no slide of its own.
     */
    private Animation getAlphaFakeIn() {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(FAKE_ANIMATION_TIME);
        return animation;
    }

    private Animation getAlphaFakeOut() {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(FAKE_ANIMATION_TIME);
        return animation;
    }

    /**
     * Title bar drops in from one of its own heights above its final place.
     */
    private Animation getTitleBarFakeInAnimation() {
        Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(FAKE_ANIMATION_TIME);

        return animation;
    }

    /**
     * Title bar slides up by one of its own heights; fakeout hides the overlay when this animation
     * ends.
     */
    private Animation getTitleBarFakeOutAnimation() {
        Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);

        animation.setDuration(FAKE_ANIMATION_TIME);
        return animation;
    }

    /**
     * Visibility is set first so the animations play on a shown view, and the auto-hide countdown
     * starts at once. The label only fades in when already VISIBLE, and any running label
     * animation is cleared so the new fade starts from zero.
     */
    public void fakein(SeekBarHolderDirect direct) {
        setVisibility(View.VISIBLE);
        visibilityChangeDelay(View.VISIBLE);
        Animation seekAnimation = getSeekBarFakeInAnimation(direct);
        if (seekAnimation != null) {
            mSeekBarHolderBottom.startAnimation(seekAnimation);
        }

        Animation titleAnimation = getTitleBarFakeInAnimation();
        if (titleAnimation != null && mTitleBarView != null) {
            mTitleBarView.startAnimation(titleAnimation);
        }

        Animation alphalAnimation = getAlphaFakeIn();
        if (alphalAnimation != null && mLongVideoTv != null && mLongVideoTv.getVisibility() == VISIBLE) {
            if (mLongVideoTv.getAnimation() != null) {
                mLongVideoTv.clearAnimation();
            }
            mLongVideoTv.startAnimation(alphalAnimation);
        }
    }

    /**
     * Nothing is hidden here directly; the overlay becomes INVISIBLE and the hide message is
     * removed only when the title-bar slide ends, after about 200 ms.
     */
    public void fakeout(SeekBarHolderDirect direct) {
        Animation seekAnimation = getSeekBarFakeOutAnimation(direct);
        if (seekAnimation != null) {
            mSeekBarHolderBottom.startAnimation(seekAnimation);
        }

        Animation titleAnimation = getTitleBarFakeOutAnimation();
        if (titleAnimation != null && mTitleBarView != null) {
            mTitleBarView.startAnimation(titleAnimation);
            titleAnimation.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(View.INVISIBLE);
                    visibilityChangeDelay(View.INVISIBLE);
                }
            });
        }

        Animation alphalAnimation = getAlphaFakeOut();
        if (alphalAnimation != null && mLongVideoTv != null && mLongVideoTv.getVisibility() == VISIBLE) {
            if (mLongVideoTv.getAnimation() != null) {
                mLongVideoTv.clearAnimation();
            }
            mLongVideoTv.startAnimation(alphalAnimation);
        }
    }

    public SeekBarHolderDirect getGestureMode() {
        return mGestureMode;
    }

    /**
     * Auto-refresh is stopped so position updates don't move the thumb while it is dragged, and
     * setVisible cancels the auto-hide so the overlay stays up for the whole drag.
     */
    @Override
    public void onStartTrackingTouch(BdThumbSeekBar seekBar) {
        if (mControl != null) {
            mControl.setAutoRefesh(false);
        }
        setVisible(View.VISIBLE);
        // Starting position kept for the drag report sent in onStopTrackingTouch.
        mStartPos = VControl.getVideoPlayer().getPosition();

    }

    @Override
    public void onProgressChanged(BdThumbSeekBar seekBar, int progress, boolean fromuser) {
    }

    @Override
    public void onProgressForward() {
        BdVideoLog.d(TAG, "onProgressForward");
    }

    /**
     * Order: seek to the thumb's progress, restart auto-refresh, report the start and the player's
     * position read right after the seek, then resume. toggleVisibility(VISIBLE) on a shown
     * overlay only restarts the 3000 ms hide timer, and the barrage is moved to the same progress.
     */
    @Override
    public void onStopTrackingTouch(BdThumbSeekBar seekBar) {
        if (mControl != null) {
            mControl.seekTo(seekBar.getProgress());
            mControl.setAutoRefesh(true);
            // 回调拖动开始和结束时的播放位置.
            InvokerUserCb.onSeekBarDrags(mStartPos, VControl.getVideoPlayer().getPosition());
            VControl.getVPlayer().resume();
        }
        toggleVisibility(View.VISIBLE);
        VControl.getRootView().getBarrageController().controlBarrage(
                BarrageViewController.BarrageOperation.SEEK, seekBar.getProgress());
    }

    /**
     * Only the centre play button is handled. The drawable is toggled in both branches; pausing
     * reports false and 1, resuming reports true and 0.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(mPlayBtn)) {
            if (VControl.getControl().isPlaying()) {
                mPlayDrawable.toggle(true);
                VControl.getVPlayer().pauseInside();
                InvokerUserCb.onVideoPlay(false);
                InvokerVPlayerCb.onPlayBtnClicked(1);
            } else {
                mPlayDrawable.toggle(true);
                VControl.getVPlayer().resume();
                InvokerUserCb.onVideoPlay(true);
                InvokerVPlayerCb.onPlayBtnClicked(0);
            }
        }
    }

    /**
     * Three states: playing, ended, and anything else. resetLongVideoState runs first, so the
     * ended branch can still force the label to INVISIBLE afterwards.
     */
    public void updatePlayBtnState() {
        resetLongVideoState();
        if (VControl.getVideoPlayer().isPlaying()) {
            setSeekBarVisible(View.VISIBLE);
            // The seek bar was just made visible, so in practice the mute view follows only the
            // overlay's own visibility.
            if (getVisibility() == View.VISIBLE && getSeekBarCurrent().getVisibility() == View.VISIBLE) {
            mMainView.showVideoMuteView();
            } else {
                mMainView.hideVideoMuteView();
            }
            mPlayDrawable.switchToIconState(PlayDrawable.IconState.PAUSE_STATE);
            mPlayBtn.setImageDrawable(mPlayDrawable);
            mPlayBtn.setVisibility(View.VISIBLE);
            mIsEnd = false;
            // 中间区域显示的时候，展示弹幕触发按钮.
            mTitleBarView.showBarrageBtn();
            // Moves the mute view up when barrage is both available and on, matching the extra
            // input row.
            mMainView.updataVideoMutePostion(BarrageViewController.hasBarrage() && BarrageViewController.isBarrageOn());
            // Puts back the seek bar, clarity and half buttons that onIdleEnd hid.
            onRestoreNormalState();
        } else if (VControl.getVideoPlayer().isEnd()) {
            // At the end the play button, seek bar and label are hidden, but the overlay itself is
            // shown via setVisible, so no auto-hide is scheduled.
            mPlayBtn.setVisibility(View.INVISIBLE);
            setSeekBarVisible(View.INVISIBLE);
            mLongVideoTv.setVisibility(View.INVISIBLE);
            mIsEnd = true;
            setVisible(View.VISIBLE);
        } else {
            // Paused or not-yet-playing: play icon, seek bar shown, mute view tied to overlay
            // visibility as in the playing branch.
            mPlayDrawable.switchToIconState(PlayDrawable.IconState.PLAY_STATE);
            mPlayBtn.setImageDrawable(mPlayDrawable);
            mPlayBtn.setVisibility(View.VISIBLE);
            //底部按钮区域，播放按钮控制.
            setSeekBarVisible(View.VISIBLE);
            if (getVisibility() == View.VISIBLE && getSeekBarCurrent().getVisibility() == View.VISIBLE) {
                mMainView.showVideoMuteView();
            } else {
                mMainView.hideVideoMuteView();
            }
            mIsEnd = false;
        }

    }
    private void setSeekBarVisible(int visibility){
        mSeekBarHolderBottom.setVisibility(visibility);
    }

    /**
     * Uses INVISIBLE rather than GONE; fakein and fakeout only animate the label while it is
     * VISIBLE.
     */
    public void resetLongVideoState() {
        BdVideoSeries series = VControl.getVPlayer().getVideoSeries();
        if (series != null && series.hasLongVideo()) {
            mLongVideoTv.setVisibility(View.VISIBLE);
        } else {
            mLongVideoTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Position and buffer come from the player; the duration given wins over the player's, which
     * reads 0 while the engine doesn't know it yet.
     */
    public void refreshPositionAndDuration(int duration) {
        mSeekBarHolderBottom.refreshPositionAndDuration();
        mSeekBarHolderBottom.setDuration(duration);
    }

    public BdVideoSeekBarHolder getSeekBarCurrent() {
        return mSeekBarHolderBottom;
    }

    public BdVideoTitleBarView getTitleBarView() {
        return mTitleBarView;
    }

    /**
     * Slides the outgoing holder out and the incoming one in, each in its own direction; does
     * nothing if either is null.
     */
    private void startModeSwitchAnimation(BdVideoSeekBarHolder seekBarHolder,
                                          BdVideoSeekBarHolder seekBarHolderCur) {
        if (seekBarHolder != null && seekBarHolderCur != null) {
            Animation seekAnimation = getSeekBarFakeOutAnimation(seekBarHolder.getSeekBarDirect());
            if (seekAnimation != null) {
                seekBarHolder.startAnimation(seekAnimation);
            }
            seekAnimation = getSeekBarFakeInAnimation(seekBarHolderCur.getSeekBarDirect());
            if (seekAnimation != null) {
                seekBarHolderCur.startAnimation(seekAnimation);
            }
        }
    }

    /**
     * Sets visibility without animation and always cancels the pending hide. When hiding in full
     * screen on a device with a permanent menu key, it also updates the system UI flags on the
     * current activity's decor view.
     */
    public void setVisible(int visible) {
        setVisibility(visible);
        mHandler.removeMessages(2);
        if (visible == View.INVISIBLE && BdViewOpUtils.hasPermanentMenuKey(VContext.getInstance().getCurActivity()) &&
                VControl.getControl().isFullScreen()) {
            BdViewOpUtils.setSystemUiVisibility(BdViewOpUtils.getDecorView(
                    VContext.getInstance().getCurActivity()), true);
        }
    }

    /**
     * After flipping between VISIBLE and GONE, the bottom margin is recomputed from the barrage
     * state so the panel clears the input row when barrage is on.
     */
    public void toggleClarityList() {
        if (mClarityPanel != null) {
            mClarityPanel.setVisibility(mClarityPanel.getVisibility() == View.VISIBLE ?
                    View.GONE : View.VISIBLE);
            adjustClarityPanel(BarrageViewController.hasBarrage() && BarrageViewController.isBarrageOn());
        }
    }

    public void setClarityListVisible(boolean visible) {
        if (mClarityPanel != null) {
            mClarityPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The centre button takes vis, except in a swan app that hides it, where it is forced GONE.
     * The overlay slides in only if not already shown, and slides out only if shown; an already
     * shown overlay just restarts its hide timer.
     */
    public void toggleVisibility(int vis) {
        int resultVis = vis;
        if (BdVideoUtils.getIsSwanAppVideo() && VControl.getRootView().isHideCenterPlayBtn()) {
            resultVis = View.GONE;
        }
        mPlayBtn.setVisibility(resultVis);
        if (vis == View.VISIBLE) {
            if (getVisibility() != View.VISIBLE) {
                fakein(getGestureMode());
                // The mute view follows the overlay, on when sliding in and off when sliding out.
                mMainView.controlMuteViewStatus(true);
                if (BdViewOpUtils.hasPermanentMenuKey(VContext.getInstance().getCurActivity()) &&
                        VControl.getControl().isFullScreen()) {
                    BdViewOpUtils.setSystemUiVisibility(BdViewOpUtils.getDecorView(
                            VContext.getInstance().getCurActivity()), true);
                }
            } else {
                visibilityChangeDelay(View.VISIBLE);
            }
        } else {
            if (getVisibility() == View.VISIBLE) {
                fakeout(getGestureMode());
                mMainView.controlMuteViewStatus(false);
                if (BdViewOpUtils.hasPermanentMenuKey(VContext.getInstance().getCurActivity()) &&
                        VControl.getControl().isFullScreen()) {
                    BdViewOpUtils.setSystemUiVisibility(BdViewOpUtils.getDecorView(
                            VContext.getInstance().getCurActivity()), true);
                }
            }
        }
    }

    /**
     * Flips the overlay with animation and shows or hides the orientation lock with it.
     */
    public void toggleVisible() {
        if (getVisibility() == View.VISIBLE) {
            toggleVisibility(View.INVISIBLE);
            //隐藏屏幕旋转
            mMainView.hideOrientationLock();
        } else {
            toggleVisibility(View.VISIBLE);
            mMainView.showOrientationLock();
        }
    }

    public void clearDraft() {
        mSeekBarHolderBottom.clearDraft();
    }

    /**
     * Hides the danmaku edit row, seek bar, half button and, except for offline playback, the
     * clarity button, then closes any seek-bar popup. onRestoreNormalState undoes all of it except
     * the edit row and popup.
     */
    public void onIdleEnd() {
        mSeekBarHolderBottom.setDanmakuEditVisibility(View.INVISIBLE);
        mSeekBarHolderBottom.updateSeekBarVisibility(false);
        if (!AbsVPlayer.VPType.VP_OFFLINE.equals(mVpType)) {
            mSeekBarHolderBottom.updateClarityButtonVisible(false);
        }
        mSeekBarHolderBottom.updateHalfButtonVisible(false);
        dismissPopup();
    }

    public void dismissPopup() {
        mSeekBarHolderBottom.dismissPopup();
    }

    public void onRestoreNormalState() {
        mSeekBarHolderBottom.updateSeekBarVisibility(true);
        if (!AbsVPlayer.VPType.VP_OFFLINE.equals(mVpType)) {
            mSeekBarHolderBottom.updateClarityButtonVisible(true);
        }
        mSeekBarHolderBottom.updateHalfButtonVisible(true);

    }

    /**
     * The type is stored first because updatePlayBtnState, through onRestoreNormalState, and
     * initClarity both read mVpType.
     */
    public void updateUI(AbsVPlayer.VPType vpt) {
        mVpType = vpt;
        mTitleBarView.updateUI(vpt);
        mSeekBarHolderBottom.upadteUI(vpt);

        // A swan app that hides the centre button skips updatePlayBtnState entirely, so mIsEnd and
        // the seek-bar visibility are not refreshed on that path.
        if (BdVideoUtils.getIsSwanAppVideo() && VControl.getRootView().isHideCenterPlayBtn()) {
            setPlayBtnVisible(false);
        } else {
            updatePlayBtnState();
        }

        if (VControl.getRootView().isHideSwanAppMuteBtn()) {
            getSeekBarCurrent().hideMuteBtn();
        } else {
            getSeekBarCurrent().updateMuteBtnState();
        }

        if (VControl.getRootView().isHideSwanAppPlayBtn()) {
            getSeekBarCurrent().hidePlayBtn();
        } else {
            getSeekBarCurrent().updatePlayBtnState();
        }


        // Passing null leaves the title bar to decide the download button's state without a
        // status.
        updateDownloadBtn(null);
    }

    public void updateBarrageVisibility() {
        mTitleBarView.updateBarrageVisibility();
    }

    public void updateDownloadBtn(AbsVPlayer.DownloadStatus status) {
        mTitleBarView.updateDownloadBtn(status);
    }

    public void setPlayBtnVisible(boolean visible) {
        mPlayBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds one button to the clarity panel; the rank equal to the list's default gets the selected
     * colour. Clickability is only changed later by refreshClarityBtnState.
     */
    private void initClarityBtn(final ClarityUrlList.ClarityUrl clarityUrl, final ClarityUrlList clarityUrlList) {
        Button button = new Button(mContext);
        button.setPadding(0, 0, 0, 0);
        button.setBackgroundResource(android.R.color.transparent);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                InvokerUtils.di2pi(12));
        if (clarityUrl.getRank() == clarityUrlList.getDefaultClarity()) {
            button.setTextColor(getResources().getColor(R.color.video_player_clarity_bt_selected));
        } else {
            button.setTextColor(getResources().getColor(R.color.video_player_clarity_bt_unselected));
        }
        button.setText(clarityUrl.getTitle());
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The user's choice is stored by its origin rank before the URL may be rewritten
                // below.
                BdClarityUtil.setUserOptionClarity(clarityUrl.getOriginRank());
                String newClarityUrl = clarityUrl.getUrl();
                // Off Wi-Fi with the carrier-card condition, the URL goes through the CDN
                // replacement; if it changed, the player is flagged. The result is written back
                // into clarityUrl, so later taps start from the rewritten URL.
                if (!BdNetUtils.isNetWifi() && BdNetUtils.isDashengCard()) {
                    newClarityUrl = VideoPlayerRuntime.getVideoPlayerContext().getCDNReplaceURL(newClarityUrl);
                    if (!TextUtils.equals(newClarityUrl, clarityUrl.getUrl())) {
                        VPlayer player = VControl.getVPlayer();
                        if (player != null) {
                            player.setHasReplaceUrl(true);
                        }
                    }
                    clarityUrl.setUrl(newClarityUrl);
                }
                mControl.getVideoPlayer().changeClarityUrl(clarityUrl);

                // Highlights and disables this button and re-enables the others, then shows the
                // new clarity title on the seek bar.
                refreshClarityBtnState((Button) view);

                mSeekBarHolderBottom.updateClarityText(clarityUrl
                        .getTitle());
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, CLARITY_BUTTON_HEIGHT);
        if (mClarityPanel != null) {
            mClarityPanel.addView(button, lp);
        }
        // Requires mClarityBtnList to be allocated; initClarity creates it just before the build
        // loop.
        mClarityBtnList.add(button);

    }

    /**
     * No-op for a null or empty list or null button. equals is View's inherited Object.equals, so
     * matching is by identity.
     */
    private void refreshClarityBtnState(Button button) {
        if (mClarityBtnList == null || mClarityBtnList.size() < 1 || button == null) {
            return;
        }

        for (Button btn : mClarityBtnList) {
            if (btn.equals(button)) {
                btn.setTextColor(getResources()
                        .getColor(R.color.video_player_clarity_bt_selected));
                btn.setClickable(false);
            } else {
                btn.setTextColor(getResources().getColor(
                        R.color.video_player_clarity_bt_unselected));
                btn.setClickable(true);
            }
        }
    }

    /**
     * Clears the old buttons from the list and the panel first so a rerun doesn't duplicate them.
     * Offline playback hides the clarity control; with no series or fewer than two clarities the
     * control is disabled and shows the SD label. For example, three clarities give three buttons
     * in list order.
     */
    public void initClarity() {
        if (mClarityBtnList != null) {
            mClarityBtnList.clear();
        }

        if (mClarityPanel != null) {
            mClarityPanel.removeAllViews();
        }
        // Reads the series from the VPlayer singleton, not from mControl.
        VPlayer player = VPlayer.getInstance();
        BdVideoSeries series = player.getVideoSeries();

        if (AbsVPlayer.VPType.VP_OFFLINE.equals(mVpType)) {
            mSeekBarHolderBottom.setClarityVisible(false);
            return;
        }

        ClarityUrlList clarityUrlList = series != null ? series.getClarityList() : null;

        if (series == null || clarityUrlList == null || clarityUrlList.size() < 2) {
            mSeekBarHolderBottom.setClarityEnable(false);
            mSeekBarHolderBottom.updateClarityText(getResources().getString(R.string.clarity_sd));
            return;
        }

        mSeekBarHolderBottom.updateClarityText(clarityUrlList.getDefaultTitle());
        mSeekBarHolderBottom.setClarityEnable(true);


        mClarityBtnList = new ArrayList<Button>(clarityUrlList.size());

        Iterator<ClarityUrlList.ClarityUrl> iter = clarityUrlList.iterator();
        while (iter.hasNext()) {
            ClarityUrlList.ClarityUrl clarityUrl = iter.next();
            initClarityBtn(clarityUrl, clarityUrlList);
        }
    }

    /**
     * The cast holds because init added the panel with FrameLayout.LayoutParams. Setting the
     * params back makes the new margin take effect in layout.
     */
    private void adjustClarityPanel(boolean hasBarrage) {
        if (mClarityPanel != null && mClarityPanel.getLayoutParams() != null) {
            FrameLayout.LayoutParams lp = (LayoutParams) mClarityPanel.getLayoutParams();
            if (hasBarrage) {
                lp.bottomMargin = CLARITY_PANEL_BOTTOM_MARGIN_BARRAGE;
            } else {
                lp.bottomMargin = CLARITY_PANEL_BOTTOM_MARGIN;
            }
            mClarityPanel.setLayoutParams(lp);
        }
    }

    /**
     * One visibility value drives the mute-view position, the edit row (always with enable true)
     * and the clarity panel margin, so all three stay in step.
     */
    public void setDanmakuEditVisibility(int vis) {
        mMainView.updataVideoMutePostion(vis == View.VISIBLE);
        setDanmakuEditVisibility(vis, true);
        adjustClarityPanel(vis == View.VISIBLE);
    }
}
