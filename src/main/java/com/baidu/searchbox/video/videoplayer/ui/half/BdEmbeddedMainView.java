/*
 * Builds and drives a video player's half-screen overlay: a poster, a thin bottom progress bar,
 * the control panel, a loading spinner, error and retry panels, mobile-network tips, a
 * continue-play bar, gesture indicators, a hot-comment strip, a suffix ad view and an optional
 * animated logo, all stacked as children of one FrameLayout. Player state arrives through
 * updateView and syncView, and each call shows or hides these children. Touch input goes to
 * BdVideoGesture, which calls back into the slide and seek methods. While the view is attached, a
 * main-thread handler polls VControl every 500 ms to move the progress bar, fire one-time progress
 * callbacks, request the suffix ad, and add the logo or hot comment. An IVideoUpdateStrategy,
 * replaceable at any time, decides which of these parts may appear and which gestures are enabled.
 */
package com.baidu.searchbox.video.videoplayer.ui.half;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.devices.ScreenBrightUtils;
import com.baidu.android.util.math.BdMathUtils;
import com.baidu.searchbox.player.constants.PlayerStatusEnum;
import com.baidu.searchbox.player.constants.PlayerStatusEnum.PlayerCond;
import com.baidu.searchbox.player.helper.BdVideoGesture;
import com.baidu.searchbox.player.helper.PlayerStatusSycManager;
import com.baidu.searchbox.player.interfaces.IBdVideoGestureListener;
import com.baidu.searchbox.video.plugin.videoplayer.BdVideoPlayerManager;
import com.baidu.searchbox.video.plugin.videoplayer.logo.VideoAnimLogoHelper;
import com.baidu.searchbox.video.plugin.videoplayer.logo.VideoLogoApkDownloader;
import com.baidu.searchbox.video.plugin.videoplayer.model.AdDashengCard;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideo;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.plugin.videoplayer.model.ClarityUrlList;
import com.baidu.searchbox.video.plugin.videoplayer.model.SuffixAdInfo;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.callback.InvokerTucaoCb;
import com.baidu.searchbox.video.videoplayer.callback.InvokerUserCb;
import com.baidu.searchbox.video.videoplayer.callback.InvokerVPlayerCb;
import com.baidu.searchbox.video.videoplayer.control.VideoControl;
import com.baidu.searchbox.video.videoplayer.event.HotCommentEvent;
import com.baidu.searchbox.video.videoplayer.interfaces.IUpdateView;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.video.videoplayer.model.HotCommentModel;
import com.baidu.searchbox.video.videoplayer.model.SeriesUtils;
import com.baidu.searchbox.video.videoplayer.ui.BdVideoPlayADView;
import com.baidu.searchbox.video.videoplayer.ui.HotCommentView;
import com.baidu.searchbox.video.videoplayer.ui.IVPlayerNightModeChangedListener;
import com.baidu.searchbox.video.videoplayer.ui.IVideoUpdateStrategy;
import com.baidu.searchbox.video.videoplayer.ui.VideoDefaultStrategy;
import com.baidu.searchbox.video.videoplayer.ui.full.BdThumbSeekBar;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoCacheView;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoPopImageView;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoRootView;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoSeekbarImageView;
import com.baidu.searchbox.video.videoplayer.utils.BdNetUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdUtilsConstants;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUBC;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdVolumeUtils;
import com.baidu.searchbox.video.videoplayer.utils.PlayerSessionStatistics;
import com.baidu.searchbox.video.videoplayer.utils.VideoPlayerSpUtil;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VContext;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.vplayer.VPControl;
import com.baidu.searchbox.video.videoplayer.vplayer.VPlayer;
import com.baidu.searchbox.videoplayer.old.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The child order set in init fixes the drawing order, and player state is read through the static
 * VControl accessors rather than through fields of this view.
 */
public class BdEmbeddedMainView extends FrameLayout implements View.OnClickListener,
    IVPlayerNightModeChangedListener,
    IUpdateView, IBdVideoGestureListener {

    private static final String TAG = "BdEmbeddedMainView";
    private static final String BLANK_SPACE = " ";
    private Context mContext;
    private BdThumbSeekBar mSeekBar;
    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread. It is created while
     * the fields are set up, so it already exists when the constructor calls init.
     */
    public PrivateHandler mHandler = new PrivateHandler(Looper.getMainLooper());
    private RelativeLayout mBackgroundRelativeLayout;
    private SimpleDraweeView mPoster;
    private BdEmbeddedView mEmbeddedView;
    private LinearLayout mNetError;
    private LinearLayout mRoateButton;
    private BdVideoPlayADView mVideoPlayerADView;
    private VideoControl mVideoControl;
    private View mBackgroundView;
    private BdEmbeddedContinueBar mContinueBar;
    private BdVideoCacheView mCacheView;
    private ImageView mVideoMuteButton;
    private BdVideoSeekbarImageView mSeekBarForward;
    private BdVideoSeekbarImageView mSeekBarBack;
    private BdVideoPopImageView mVolumeOpen;
    private BdVideoPopImageView mVolumeClose;
    private BdVideoPopImageView mBrightView;
    private ViewGroup mNetTipsView;
    /**
     * Consulted throughout to choose which panels, gestures and indicators are allowed. It starts
     * as the shared default strategy.
     */
    private IVideoUpdateStrategy mViewUpdateStrategy = VideoDefaultStrategy.DEFAULT_STRATEGY;
    private BdVideoGesture mGestureHelper;
    private FrameLayout mADLayout;
    private HotCommentView mHotCommentView;
    private VideoAnimLogoHelper mVideoAnimLogoHelper;
    /**
     * Fraction of the duration that fires onPlay1Third once. For example, position 50 of duration
     * 120 gives a ratio of about 0.417, which is at least 1/3.
     */
    private static final float SPECIAL_PROGRESS = 1.0f / 3.0f;
    /**
     * Compared with duration minus position. With duration 120, position 118 leaves 2, which is
     * not above 2, so the last-two-seconds callback fires.
     */
    private static final float SPECIAL_PROGRESS_LAST_TWO_SEC = 2.0f;
    /**
     * Last positive duration seen by the progress loop, used in its place when the player reports
     * 0. clearAllCacheFlag resets it on PREPARING.
     */
    private int mVideoDurationTemp;

    /**
     * Ratio at which the suffix ad is requested. For example, position 96 of duration 120 gives
     * exactly 0.8, so the request is made.
     */
    private static final float SUFFIX_AD_PROGRESS = 0.8f;
    /**
     * Start point passed to the logo animation when its composition loads; nothing in this class
     * assigns it another value.
     */
    private float mAnimLogoProgress = 0f;
    /**
     * Latch that stops onPlay1Third from repeating on every tick. It is cleared when the ratio
     * drops below 1/3, for example after a backward seek, and on PREPARING.
     */
    public boolean mHasPlay1Third;
    private boolean mHasPlayLastTwoSec;
    public boolean mHasFetchAd;
    /**
     * ARGB color: alpha 0x4D (77 of 255, about 30%) over black. It dims the poster when the
     * play-end background view is shown.
     */
    private static final int BG_COLOR = 0x4D000000;
    /**
     * Refreshed from the video series on every syncView call, and set to false by addAnimLogo so
     * the logo is added at most once between syncs.
     */
    private boolean mAnimLogoEnable;
    /**
     * Read by onAnimLogoClick as the URI to open; the download scheme below is used only when
     * opening it throws.
     */
    public String mAnimLogoJumpScheme;
    public String mAnimLogoDownloadScheme;
    public String mDownloadToast;

    /**
     * init must run before initGesture; the gesture helper is given this view as its listener and
     * starts delivering callbacks only after views exist.
     */
    public BdEmbeddedMainView(Context context, VideoControl control) {
        super(context);
        mContext = context;
        mVideoControl = control;
        init();
        initGesture();
    }

    /**
     * Children are added bottom to top, so each later child draws over the earlier ones:
     * background, poster, dim layer, thin bar, ad layout, control panel, mute button, spinner,
     * retry, network error, continue bar, seek and volume indicators, brightness indicator and hot
     * comment.
     */
    private void init() {
        RelativeLayout backgroundLayout = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.bd_backgroud_portrait_layout, null);
        mBackgroundRelativeLayout = backgroundLayout;
        addView(backgroundLayout);

        // Fills the view with center crop, so posters with a different aspect ratio are cropped
        // rather than letterboxed.
        mPoster = new SimpleDraweeView(mContext);
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mPoster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPoster.setLayoutParams(params);
        addView(mPoster, params);

        params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Starts INVISIBLE; updateView shows it only at IDLE_END, and only when the strategy
        // allows a background view.
        mBackgroundView = new View(mContext);
        mBackgroundView.setBackgroundColor(BG_COLOR);
        mBackgroundView.setVisibility(View.INVISIBLE);
        addView(mBackgroundView, params);

        params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        // The negative bottom margin pushes the thin bar 4 dip below the bottom edge, so only part
        // of it shows. It is display-only because dragging is disabled.
        params.bottomMargin = InvokerUtils.dip2pix(-4);
        mSeekBar = new BdThumbSeekBar(mContext, 2);
        mSeekBar.setThumbScaleVisible(false);
        mSeekBar.setDragable(false);
        addView(mSeekBar, params);

        // AD layout
        params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Kept GONE here. isAdShowing counts its children, which blocks the animated logo while
        // anything is inside it.
        mADLayout = new FrameLayout(mContext);
        mADLayout.setVisibility(View.GONE);
        addView(mADLayout, params);

        // EmbeddedView
        mEmbeddedView = new BdEmbeddedView(mContext, this);
        // Hidden until a tap or updateVideoMuteImg shows it; getControlPannelView returns this
        // panel.
        mEmbeddedView.setVisibility(View.INVISIBLE);
        params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(mEmbeddedView, params);

        // Bottom-left mute toggle, hidden by default. sycVideoMute may show it right away if the
        // global mute mode is already on.
        params = new LayoutParams((int) getResources().getDimension(R.dimen.bd_video_mute_width),
                (int) getResources().getDimension(R.dimen.bd_video_mute_height));
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        params.leftMargin = (int) getResources().getDimension(R.dimen.bd_video_mute_leftmargin);
        mVideoMuteButton = new ImageView(mContext);
        mVideoMuteButton.setScaleType(ImageView.ScaleType.CENTER);
        mVideoMuteButton.setImageDrawable(getResources()
                .getDrawable(R.drawable.new_player_mute_close_selector));
        mVideoMuteButton.setVisibility(View.GONE);
        mVideoMuteButton.setLayoutParams(params);
        sycVideoMute();
        mVideoMuteButton.setOnClickListener(this);
        // In swan-app playback the button is configured but never added to the hierarchy, so its
        // visibility changes have no effect on screen.
        if (!BdVideoUtils.getIsSwanAppVideo()) {
            addView(mVideoMuteButton);
        }

        params = new FrameLayout.LayoutParams(InvokerUtils.di2pi(300),
                InvokerUtils.di2pi(300));
        mCacheView = new BdVideoCacheView(mContext);
        // Stops the rotation and then hides the view. setLoadingVisible and setRotateCacheVisiable
        // later switch it through startCacheRotation.
        mCacheView.startCacheRotation(View.INVISIBLE);
        mCacheView.setVisibility(View.INVISIBLE);
        params.gravity = Gravity.CENTER;
        addView(mCacheView, params);

        // Retry layout shown for playback errors while the network is up. Its retry button and the
        // network-error retry button share the same branch in onClick.
        mRoateButton = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.play_error_layout, null);
        mRoateButton.findViewById(R.id.play_error_layout_retry).setOnClickListener(this);
        addView(mRoateButton);

        // Shown only from updateView for IDLE_ERR when the network is down.
        mNetError = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.net_error_layout, null);
        mNetError.findViewById(R.id.bt_retry).setOnClickListener(this);
        mNetError.setVisibility(INVISIBLE);
        addView(mNetError);

        // Continue layout
        mContinueBar = new BdEmbeddedContinueBar(mContext);
        // Anchored at the bottom so it overlays the same area as the thin progress bar when
        // showContinueBar displays it at the end of playback.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        addView(mContinueBar, layoutParams);

        // Seek bar
        params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The forward and back indicators share one centered layout; onPlayPositionSlide shows one
        // of them depending on the sign of the seek change.
        mSeekBarForward = new BdVideoSeekbarImageView(mContext);
        mSeekBarForward.setIcon(R.drawable.player_seek_forward);
        mSeekBarForward.setWidth(InvokerUtils.di2pi(124));
        mSeekBarForward.setHeight(InvokerUtils.di2pi(85));
        mSeekBarForward.setVisibility(INVISIBLE);
        addView(mSeekBarForward, params);
        mSeekBarBack = new BdVideoSeekbarImageView(mContext);
        mSeekBarBack.setIcon(R.drawable.player_seek_back);
        mSeekBarBack.setWidth(InvokerUtils.di2pi(124));
        mSeekBarBack.setHeight(InvokerUtils.di2pi(85));
        mSeekBarBack.setVisibility(INVISIBLE);
        addView(mSeekBarBack, params);

        // Volume open
        mVolumeOpen = new BdVideoPopImageView(mContext);
        // The volume-open and volume-close indicators swap in onVolumeSlide; their messages are
        // replaced with the live percentage during a slide.
        mVolumeOpen.setIcon(R.drawable.player_volume_open_big);
        mVolumeOpen.setMsg("100%");
        mVolumeOpen.setVisibility(INVISIBLE);
        addView(mVolumeOpen, params);
        // Volume close
        mVolumeClose = new BdVideoPopImageView(mContext);
        mVolumeClose.setMsg("0%");
        mVolumeClose.setIcon(R.drawable.player_volume_close_big);
        mVolumeClose.setVisibility(INVISIBLE);
        addView(mVolumeClose, params);
        // Bright
        mBrightView = new BdVideoPopImageView(mContext);
        mBrightView.setMsg("0%");
        mBrightView.setIcon(R.drawable.player_bright);
        mBrightView.setVisibility(INVISIBLE);
        addView(mBrightView, params);

        params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        // Top-most child at creation, so the comment strip draws above every gesture indicator.
        mHotCommentView = new HotCommentView(mContext);
        addView(mHotCommentView, params);
        // Starts hidden; showHotCommentIfNeed decides later whether to reveal it.
        hideComment();

        // A tap on the strip opens the command of the first hot comment of the current series and
        // posts a click event.
        mHotCommentView.setClickCommentListener(new HotCommentView.IClickComment() {
            @Override
            public void onClick() {
                List<HotCommentModel> hotComments = VControl
                        .getVPlayer().getVideoSeries().getHotComments();
                // An empty or missing list is ignored, so there is never an index error on get(0).
                if (hotComments == null || hotComments.size() == 0) {
                    return;
                }
                HotCommentModel model = hotComments.get(0);
                EventBusWrapper.post(new HotCommentEvent(HotCommentEvent.COMMENT_CLICK));
                VideoPlayerRuntime.getVideoPlayerContext().invokeCmd(mContext, model.cmd);
            }
        });
    }

    private void initGesture() {
        mGestureHelper = new BdVideoGesture(mContext, this);
    }

    @Override
    public View getControlPannelView() {
        return mEmbeddedView;
    }

    public BdEmbeddedView getEmbeddedView() {
        return mEmbeddedView;
    }

    @Override
    public boolean isPlayerEnd() {
        return VControl.getVideoPlayer().isEnd();
    }

    /**
     * Skips setVisibility when the view already has that value.
     */
    private void updateViewVisibility(View view, int visibility) {
        if (visibility != view.getVisibility()) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Resets the panel to its starting look under the current strategy; with no strategy nothing
     * is reset.
     */
    @Override
    public void initializeDefaultViewsStatus() {
        if (mViewUpdateStrategy == null) {
            return;
        }
        setThumbSeekBarVisibility(mViewUpdateStrategy.isShowThumbSeekBar());
        resetThumbSeekBarProgress();
        mNetError.setClickable(mViewUpdateStrategy.isNetErrorClickable());
        mRoateButton.setClickable(mViewUpdateStrategy.isPlayErrorClickable());
        mBackgroundView.setVisibility(View.INVISIBLE);

        hideComment();
    }

    private void resetThumbSeekBarProgress() {
        mSeekBar.setProgress(0);
        mSeekBar.setBufferingProgress(0);
    }

    @Override
    public void setAnimLogVisible(boolean visible) {
        // Passes the inverse of the argument to the helper, and does nothing when no logo exists
        // or this overlay is not VISIBLE.
        if (mVideoAnimLogoHelper != null && getVisibility() == VISIBLE) {
            mVideoAnimLogoHelper.setAnimLogoVisibility(!visible);
        }
    }

    /**
     * Showing the spinner always hides the retry layout first, so the two never appear together.
     */
    @Override
    public void setLoadingVisible(int visibility) {
        if (visibility == View.VISIBLE) {
            mRoateButton.setVisibility(View.INVISIBLE);
        }
        mCacheView.startCacheRotation(visibility);
    }

    /**
     * Shows or hides the retry layout. Showing it also stops the spinner, and the center play
     * button then appears only while the spinner is invisible.
     */
    public void setRoateButton(boolean isVisibility) {
        boolean showPlayBtn;
        if (isVisibility) {
            mRoateButton.setVisibility(View.VISIBLE);
            mCacheView.startCacheRotation(View.INVISIBLE);
        } else {
            mRoateButton.setVisibility(View.INVISIBLE);
        }
        showPlayBtn = mCacheView.getVisibility() == View.INVISIBLE;
        // In swan-app playback the center play button also stays hidden when the root view asks
        // for that.
        if (BdVideoUtils.getIsSwanAppVideo()) {
            showPlayBtn = showPlayBtn && !VControl.getRootView().isHideCenterPlayBtn();
        }
        mEmbeddedView.setPlayBtnVisible(showPlayBtn);
    }

    /**
     * Reflects only the most recently inflated tips view; it is false before showNetTips has ever
     * run.
     */
    public boolean isNetTipsShow() {
        return mNetTipsView != null && mNetTipsView.getVisibility() == View.VISIBLE;
    }

    public void dismissContinueBar() {
        mContinueBar.dismiss();
    }

    @Override
    public void resumeContinuePlay() {
        mContinueBar.resume();
    }

    @Override
    public void stopContinuePlay() {
        mContinueBar.stop();
    }

    /**
     * Counts children of the ad layout only; the suffix ad view from showAD is added to this view
     * directly and is not counted.
     */
    public boolean isAdShowing() {
        return mADLayout.getChildCount() > 0;
    }

    /**
     * Clears the static shown flag so a hot comment can appear again for the next video.
     */
    @Override
    public void refreshViewStatus() {
        HotCommentView.setHasShowComment(false);
    }

    @Override
    public void switchView(boolean isHalf) {
        // Only the full-screen branch hides the comment, stops an ended continue-play countdown
        // and drops the animated logo.
        if (isHalf) {
            // 显示半屏的控制栏
            setVisibility(View.VISIBLE);

        } else {
            // 隐藏半屏的控制栏
            setVisibility(View.INVISIBLE);
            hideComment();
            if (VControl.getVideoPlayer().isEnd()) {
                stopContinuePlay();
            }
            removeAnimLogo();
        }

        // 音量icon显示逻辑
        if (mEmbeddedView.getVisibility() == View.INVISIBLE
                || mEmbeddedView.getVisibility() == View.GONE) {
            // Whenever the control panel is not VISIBLE after the switch, the mute icon follows
            // the rules in hideVideoMuteView.
            hideVideoMuteView();
        }
    }

    @Override
    public FrameLayout getADLayout() {
        return mADLayout;
    }

    @Override
    public Activity getBindActivity() {
        return VContext.getInstance().getActivity();
    }

    /**
     * Only ever shows the button, in mute mode; when not muted it swaps the image but leaves the
     * visibility as it was.
     */
    public void sycVideoMute() {
        if (PlayerStatusSycManager.isMuteMode()) {
            mVideoMuteButton.setImageDrawable(getResources()
                    .getDrawable(R.drawable.new_player_mute_open_selector));
            mVideoMuteButton.setVisibility(View.VISIBLE);
        } else {
            mVideoMuteButton.setImageDrawable(getResources()
                    .getDrawable(R.drawable.new_player_mute_close_selector));
        }
    }

    /**
     * Every sync refreshes the center play, mute and play buttons. After that the action string
     * selects a title update or a barrage color change.
     */
    @Override
    public void syncView(String action) {
        if (BdVideoUtils.getIsSwanAppVideo() && VControl.getRootView().isHideCenterPlayBtn()) {
            mEmbeddedView.setPlayBtnVisible(false);
        } else if (mViewUpdateStrategy.showControlView()) {
            updateCenterPlayBtnState();
        }
        // The root view can hide the mute and play buttons for swan-app playback; otherwise the
        // seek bar holder refreshes them.
        if (VControl.getRootView().isHideSwanAppMuteBtn()) {
            mEmbeddedView.getSeekBarHolder().hideMuteBtn();
        } else {
            updateMuteBtnState();
        }
        if (VControl.getRootView().isHideSwanAppPlayBtn()) {
            mEmbeddedView.getSeekBarHolder().hidePlayBtn();
        } else {
            getEmbeddedView().getSeekBarHolder().updatePlayBtnState();
        }
        // The title case compares the raw string; the barrage case parses the action. Any other
        // action changes neither the title nor the colors.
        if (TextUtils.equals(action, AbsVPlayer.SyncViewAction.ACTION_SET_TITLE.toString())) {
            mEmbeddedView.setVideoTitle();
        } else if (AbsVPlayer.SyncViewAction.parser(action) == AbsVPlayer.SyncViewAction.ACTION_SET_BARRAGE) {
            // Any barrage value other than -1 switches the thin bar to the barrage color. -1 means
            // the switch is off or no selected video exists.
            if (parseBarrageSwitch() != -1) {
                mSeekBar.setProgressColor(getResources().getColor(R.color.danmaku_seek_bar_color));
            } else {
                mSeekBar.setProgressColor(getResources().getColor(R.color.video_seek_bar_played_color));
            }
        }

        // Reloads the logo settings from the series on each sync, which also lets addAnimLogo run
        // again after it cleared mAnimLogoEnable.
        BdVideoSeries series = VControl.getControl().getVPlayer().getVideoSeries();
        if (series != null) {
            mAnimLogoEnable = series.ismAnimLogoEnable();
            mAnimLogoJumpScheme = series.getAnimLogoJumpScheme();
            mAnimLogoDownloadScheme = series.getAnimLogoDownloadScheme();
            mDownloadToast = series.getAnimLogoDownloadToast();
        }

    }

    /**
     * Returns -1 when the player, series or selected video is missing; otherwise returns the
     * selected video's barrage value unchanged.
     */
    private int parseBarrageSwitch() {
        VPlayer player = VControl.getVPlayer();
        if (player == null) {
            return -1;
        }
        BdVideoSeries series = player.getVideoSeries();
        if (series == null) {
            return -1;
        }
        BdVideo video = series.getSelectedVideo();
        if (video == null) {
            return -1;
        }
        return video.getBarrage();
    }

    /**
     * Maps each player condition to overlay changes. Every non-error state first clears the retry
     * and network-error panels, and all paths except the early return end by refreshing the
     * center, mute and play buttons.
     */
    @Override
    public void updateView(PlayerStatusEnum.PlayerCond cond, int lastTime) {
        // IDLE_ERR keeps the error panels it is about to show and removes the animated logo.
        if (cond != PlayerCond.IDLE_ERR) {
            setRoateButton(false);
            mNetError.setVisibility(View.GONE);
        } else {
            removeAnimLogo();
        }

        // A pause or resume callback is ignored while the player itself still reports
        // PREPARED_CACHE, leaving the buffering display as it is.
        if ((cond == PlayerCond.PREPARED_PAUSE ||
                cond == PlayerCond.PREPARED_RESUME) && VControl.getVideoPlayer().getCond() == PlayerCond.PREPARED_CACHE) {
            return;
        }

        // A new preparation resets the progress latches and cached duration, hides the control
        // panel and mute icon, and shows the spinner if the strategy allows it.
        if (cond == PlayerCond.PREPARING) {
            clearAllCacheFlag();
            mEmbeddedView.toggleVisibility(View.GONE);
            hideVideoMuteView();
            if (mViewUpdateStrategy.isShowLoading()) {
                setRotateCacheVisiable(View.VISIBLE);
            }
            // The title is woken only when the series' selected video asks to show its title.
            BdVideoSeries series = VControl.getVPlayer().getVideoSeries();
            if (series != null && series.getSelectedVideo().getShowTitle()) {
                mEmbeddedView.sendMessageWake();
            }
        } else if (cond == PlayerStatusEnum.PlayerCond.PREPARED_CACHE) {
            // Here lastTime is a buffering percentage: 100 or more hides the spinner, and anything
            // lower, such as 99, keeps it visible.
            if (lastTime >= 100) {
                // 缓冲完成
                setRotateCacheVisiable(View.INVISIBLE);
            } else {
                setRotateCacheVisiable(View.VISIBLE);
            }

        } else if (cond == PlayerCond.IDLE_ERR) {
            // A dead network shows the network-error panel and hides the spinner; otherwise the
            // retry layout appears. Both happen only if the strategy allows the panel.
            if (mViewUpdateStrategy.isNeedShowNetErrorPanel()) {
                if (BdNetUtils.isNetDown()) {
                    mNetError.setVisibility(View.VISIBLE);
                    setRotateCacheVisiable(View.INVISIBLE);
                } else {
                    setRoateButton(true);
                }
            }
        }
        // At the end, the continue bar appears only on wifi and when the series has no suffix ad,
        // so the bar and the ad do not compete.
        if (cond == PlayerCond.IDLE_END) {
            removeAnimLogo();
            BdVideoSeries series = VControl.getVPlayer().getVideoSeries();
            if (BdNetUtils.isNetWifi() && series != null && series.getSuffixAdInfo() == null) {
                showContinueBar();
            }
            if (mViewUpdateStrategy.isShowBackgroundView()) {
                updateViewVisibility(mBackgroundView, View.VISIBLE);
            }
        } else {
            // Every state other than IDLE_END hides the suffix ad view and dismisses the continue
            // bar.
            setAdViewVisibility(View.INVISIBLE);
            dismissContinueBar();

            if (mViewUpdateStrategy.isShowBackgroundView()) {
                updateViewVisibility(mBackgroundView, View.INVISIBLE);
            }
        }
        // In swan-app playback the center play button can be forced hidden; otherwise the embedded
        // view recomputes it.
        if (mViewUpdateStrategy.isShowPlayEndPanel()) {
            if (BdVideoUtils.getIsSwanAppVideo()) {
                if (VControl.getRootView().isHideCenterPlayBtn()) {
                    mEmbeddedView.setPlayBtnVisible(false);
                } else {
                    updateCenterPlayBtnState();
                }
            } else {
                updateCenterPlayBtnState();
            }
        }

        if (VControl.getRootView().isHideSwanAppMuteBtn()) {
            mEmbeddedView.getSeekBarHolder().hideMuteBtn();
        } else {
            updateMuteBtnState();
        }
        if (VControl.getRootView().isHideSwanAppPlayBtn()) {
            mEmbeddedView.getSeekBarHolder().hidePlayBtn();
        } else {
            getEmbeddedView().getSeekBarHolder().updatePlayBtnState();
        }
    }

    /**
     * Reset on each PREPARING so the one-time progress callbacks and the ad request can fire again
     * for the next video.
     */
    private void clearAllCacheFlag() {
        mHasFetchAd = false;
        mHasPlay1Third = false;
        mHasPlayLastTwoSec = false;
        mVideoDurationTemp = 0;
    }

    /**
     * Sets the spinner and makes the center play button the opposite of the spinner, hidden while
     * loading. Swan-app playback can hide it further.
     */
    public void setRotateCacheVisiable(int visibility) {
        setLoadingVisible(visibility);
        BdEmbeddedView view = mEmbeddedView;
        boolean showPlayBtn = visibility != View.VISIBLE;
        if (BdVideoUtils.getIsSwanAppVideo()) {
            VControl.getRootView();
            showPlayBtn = showPlayBtn && !BdVideoRootView.isHideCenterPlayBtn();
        }
        view.setPlayBtnVisible(showPlayBtn);
    }

    @Override
    public void setPlayBtnVisible(boolean visible) {
        mEmbeddedView.setPlayBtnVisible(visible);
    }

    /**
     * Unlike updateVideoMute, this also changes visibility. Mute shows the mute button; unmute
     * swaps the image and shows the control panel.
     */
    @Override
    public void updateVideoMuteImg() {
        if (mVideoControl.isMuteMode()) {
            mVideoMuteButton.setImageDrawable(getResources()
                    .getDrawable(R.drawable.new_player_mute_open_selector));
            // 显示icon逻辑
            if (mVideoMuteButton.getVisibility() != View.VISIBLE) {
                showVideoMuteView();
            }
        } else {
            mVideoMuteButton.setImageDrawable(getResources()
                    .getDrawable(R.drawable.new_player_mute_close_selector));
            // 显示icon逻辑
            if (mEmbeddedView.getVisibility() != View.VISIBLE) {
                mEmbeddedView.toggleVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Swaps only the icon to match the mute mode; it returns early when there is no control.
     */
    @Override
    public void updateVideoMute() {
        if (mVideoControl == null) {
            return;
        }
        if (mVideoControl.isMuteMode()) {
            mVideoMuteButton.setImageDrawable(getResources()
                    .getDrawable(R.drawable.new_player_mute_open_selector));
        } else {
            mVideoMuteButton.setImageDrawable(getResources()
                    .getDrawable(R.drawable.new_player_mute_close_selector));
        }
    }

    /**
     * Handles only ACTION_DOWN, toggling the control panel. It returns true for a handled tap and
     * false for other actions or after playback ended.
     */
    @Override
    public boolean touchEvent(MotionEvent event) {
        BdVideoLog.d(TAG, "touchEvent " + event.getAction());
        // The overlay becomes visible on any touch event, even when the tap is then ignored
        // because playback ended.
        setVisibility(View.VISIBLE);
        boolean consumed = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // After playback ends, taps do nothing here, so the play-end UI is not replaced by the
            // control panel.
            if (VControl.getVideoPlayer().isEnd()) {
                return false;
            }
            if (mEmbeddedView.getVisibility() != View.VISIBLE) {
                // Position, duration and buffer are pushed before the panel shows, so it does not
                // show stale values until the next 500 ms tick.
                mEmbeddedView.syncPocDur(VControl.getControl().getPostion(), VControl
                        .getControl().getDuration(), VControl.getControl()
                        .getBufferingPosition());
                mEmbeddedView.toggleVisibility(View.VISIBLE);
                hideComment();
                setThumbSeekBarVisibility(false);
                showVideoMuteView();
                // The center play button appears only while the loading spinner is invisible.
                boolean showPlayBtn = mCacheView.getVisibility() == View.INVISIBLE;
                if (BdVideoUtils.getIsSwanAppVideo()) {
                    showPlayBtn = showPlayBtn && !VControl.getRootView().isHideCenterPlayBtn();
                }
                mEmbeddedView.setPlayBtnVisible(showPlayBtn);
            } else {
                // Hiding the panel brings the thin progress bar back, subject to the strategy, and
                // applies the mute-icon rules.
                mEmbeddedView.resetVisibility();
                setThumbSeekBarVisibility(true);
                mEmbeddedView.toggleVisibility(View.INVISIBLE);
                hideVideoMuteView();
            }

            consumed = true;
        }
        return consumed;
    }

    /**
     * The thin bar is visible only when both the caller and the strategy allow it; otherwise it is
     * GONE, not INVISIBLE.
     */
    @Override
    public void setThumbSeekBarVisibility(boolean visible) {
        mSeekBar.setVisibility(visible && mViewUpdateStrategy.isShowThumbSeekBar() ?
                View.VISIBLE : View.GONE);
    }

    @Override
    public void onVolumeComplete() {
        if (!mViewUpdateStrategy.enablePageGesture()) {
            return;
        }
        InvokerUserCb.onVolumeComplete();
    }

    /**
     * Sets the system volume and shows an indicator percentage. value is a volume level compared
     * with the device maximum.
     */
    @Override
    public void onVolumeSlide(float value) {
        if (mVideoControl == null) {
            return;
        }
        if (!mViewUpdateStrategy.enablePageGesture()) {
            return;
        }
        // For example, with a maximum of 15, a value of 7.5 gives 50 and a value of 0.5 gives 3.
        // Any level below one percent truncates to 0 and selects the volume-close icon.
        int wannaBeProgress = (int) (value / BdVolumeUtils.getMaxVolume(VContext.getInstance().getAppContext()) * 100);
        // Only one volume indicator is visible at a time; each branch hides the other one before
        // showing its own.
        if (wannaBeProgress == 0) {
            if (mVolumeClose.getVisibility() == View.INVISIBLE) {
                if (mVolumeOpen.getVisibility() == View.VISIBLE) {
                    mVolumeOpen.setVisibility(View.INVISIBLE);
                    mVolumeOpen.requestLayout();
                }
                mVolumeClose.setVisibility(View.VISIBLE);
                mVolumeClose.requestLayout();
            }
        } else {
            if (mVolumeOpen.getVisibility() == View.INVISIBLE) {
                if (mVolumeClose.getVisibility() == View.VISIBLE) {
                    mVolumeClose.setVisibility(View.INVISIBLE);
                    mVolumeClose.requestLayout();
                }
                mVolumeOpen.setVisibility(View.VISIBLE);
                mVolumeOpen.requestLayout();
            }

        }
        // Both indicators get the same text, so whichever one shows next already has the current
        // percentage.
        mVolumeOpen.setMsg(wannaBeProgress + "%");
        mVolumeClose.setMsg(wannaBeProgress + "%");
        // The level is truncated to an int for the system call, so 7.9 sets volume 7.
        BdVolumeUtils.setVolume(VContext.getInstance().getAppContext(),
                (int) value);
        hideVideoMuteView();
    }

    /**
     * Moves the control panel's seek position during a horizontal slide, clamping the target,
     * choosing the forward or back indicator and formatting the time as elapsed over total.
     */
    @Override
    public void onPlayPositionSlide(int afterCurrentPostion, int change) {
        if (!mViewUpdateStrategy.enableHSCProgressGesture()) {
            return;
        }
        BdEmbeddedSeekBarHolder holder = getEmbeddedView()
                .getSeekBarHolder();
        // change is recomputed from the clamped target. If limitPosition turns 30 plus -40 into 0,
        // change becomes -30, and the back indicator shows "0:00"-style text for 0.
        int afterChanged = holder.limitPosition(afterCurrentPostion + change);
        change = afterChanged - afterCurrentPostion;
        // When the seek bar maximum reaches an hour in seconds, both labels use the hour format,
        // so the two halves of the label match.
        boolean isMaxHour = holder.getSeekBarMax() >= BdUtilsConstants
                .HOUR_SECONDS ? true : false;
        String msgLeft = BdMathUtils.getTextWithSecond(
                afterChanged, isMaxHour);
        String msgRight = BdMathUtils.getTextWithSecond(VControl
                .getControl().getDuration(), isMaxHour);
        String msg = msgLeft + BLANK_SPACE + "/" + BLANK_SPACE + msgRight;
        // A change of zero counts as forward, so the forward indicator is shown even when the
        // target is clamped to the current position.
        if (change >= 0) {
            mSeekBarForward.setVisibility(View.VISIBLE);
            mSeekBarBack.setVisibility(View.GONE);
            mSeekBarForward.setMsg(msgLeft, msgRight);
            mSeekBarForward.refreshPositionAndDuration(afterChanged, VControl
                    .getControl().getDuration());
            hideVideoMuteView();
        } else if (change < 0) {
            mSeekBarForward.setVisibility(View.GONE);
            mSeekBarBack.setVisibility(View.VISIBLE);
            mSeekBarBack.setMsg(msgLeft, msgRight);
            mSeekBarBack.refreshPositionAndDuration(afterChanged, VControl
                    .getControl().getDuration());
            hideVideoMuteView();
        }
        // Both indicators are laid out again, since one has just switched between GONE and
        // VISIBLE.
        mSeekBarBack.requestLayout();
        mSeekBarForward.requestLayout();
        // 关掉自刷新，在抬起时重开
        mVideoControl.setAutoRefesh(false);
        // Auto refresh is off until onSeekComplete turns it back on, so the polling loop's sync
        // cannot overwrite the dragged position meanwhile.
        holder.setPosition(afterCurrentPostion + change);
    }

    /**
     * Sets the window brightness for the current activity and shows the percentage; value is on a
     * 0 to 255 scale.
     */
    @Override
    public void onBrightSlide(float value) {
        if (mVideoControl == null) {
            return;
        }
        if (!mViewUpdateStrategy.enablePageGesture()) {
            return;
        }
        mBrightView.setVisibility(View.VISIBLE);
        mBrightView.requestLayout();
        // For example, 128 gives 128 / 255 * 100, about 50.2, shown as 50%.
        mBrightView.setMsg((int) ((value / 255) * 100) + "%");
        ScreenBrightUtils.setBrightness(VContext.getInstance().getCurActivity(), (int) value);
        hideVideoMuteView();
    }

    /**
     * Ends a horizontal slide: seeks the player and the danmaku manager to the summed position,
     * turns auto refresh back on and resumes playback.
     */
    @Override
    public void onSeekComplete(int afterCurrentProgress, float position) {
        if (mVideoControl == null) {
            return;
        }
        if (!mViewUpdateStrategy.enableHSCProgressGesture()) {
            return;
        }
        InvokerUserCb.onSeekComplete();
        // For example, an afterCurrentProgress of 30 plus a position of 15.6 gives 45.6, which is
        // truncated to 45 for the seek.
        float calProgress = afterCurrentProgress + position;
        InvokerUserCb.onSeekBarDrags(afterCurrentProgress, (int) calProgress);
        mVideoControl.seekTo((int) calProgress);
        // Re-enables the refresh disabled in onPlayPositionSlide; the danmaku seek below clamps
        // negative targets to 0.
        mVideoControl.setAutoRefesh(true);
        (mVideoControl.getRootView().getBarrageController()).getDanmakuManager()
                .seekTo((long) Math.max(calProgress, 0));
        // Playback resumes after any seek, even if it was paused before the gesture.
        VControl.getVPlayer().resume();
    }

    /**
     * Hides every gesture indicator when the finger lifts, whichever gesture was in progress.
     */
    @Override
    public void onSlideUp(BdVideoGesture.VideoPluginGesture videoPluginGesture) {
        mSeekBarForward.setVisibility(View.INVISIBLE);
        mSeekBarBack.setVisibility(View.INVISIBLE);
        mVolumeOpen.setVisibility(View.INVISIBLE);
        mVolumeClose.setVisibility(View.INVISIBLE);
        mBrightView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isPosterVisible() {
        return mPoster.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        BdVideoLog.d(TAG, "onVisibilityChanged " + visibility);
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * The flag is ignored; the colors are reloaded from resources, which pick the night or day
     * variant.
     */
    @Override
    public void onVPlayerNightModeChanged(boolean isNightMode) {
        mSeekBar.setProgressBackgroundColor(getResources().getColor(R.color.video_seek_bar_bg_color));
        mSeekBar.setBufferColor(getResources().getColor(R.color.video_seek_bar_buffered_color));
        mSeekBar.setProgressColor(getResources().getColor(R.color.video_seek_bar_played_color));
    }

    @Override
    public void updateCenterPlayBtnState() {
        mEmbeddedView.updateCenterPlayBtnState();
    }

    @Override
    public void updatePlayBtnState() {
        mEmbeddedView.getSeekBarHolder().updatePlayBtnState();
    }

    @Override
    public void updateMuteBtnState() {
        mEmbeddedView.getSeekBarHolder().updateMuteBtnState();
    }

    @Override
    public void updateExpandBtnVisibility(boolean isShow) {
        mEmbeddedView.getSeekBarHolder().updateExpandBtnVisibility(isShow);
    }

    @Override
    public void updateSeekBarVisibility(boolean isShow) {
        mEmbeddedView.getSeekBarHolder().updateSeekBarVisibility(isShow);
    }

    @Override
    public void updateDanmuBtnState(boolean isShow, boolean isEnable) {
        mEmbeddedView.updateDanmuBtnState(isShow, isEnable);
    }

    /**
     * Every event goes to the gesture helper first. On ACTION_DOWN, the tap toggle runs only if
     * the strategy enables root touch events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureHelper.gestureEvent(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mViewUpdateStrategy.isEnableRootTouchEvent()) {
                touchEvent(event);
            }
            // Returning true on ACTION_DOWN when any gesture is enabled keeps later MOVE and UP
            // events coming to this view; Android stops delivering a gesture to a view that does
            // not consume its down event.
            return mViewUpdateStrategy.enablePageGesture() ||
                    mViewUpdateStrategy.enableFSCProgressGesture() ||
                    mViewUpdateStrategy.enableHSCProgressGesture() ||
                    super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Shows the suffix ad when the series carries one and starts its countdown; without a series
     * or ad info it only logs.
     */
    @Override
    public void showAD() {
        BdVideoSeries videoSeries = VControl.getVPlayer().getVideoSeries();
        if (videoSeries == null) {
            BdVideoLog.d(TAG, "BdEmbeddedMainView showAD: series is null");
            return;
        }
        SuffixAdInfo adInfo = videoSeries.getSuffixAdInfo();
        if (adInfo == null) {
            BdVideoLog.d(TAG, "BdEmbeddedMainView showAD: adInfo is null");
            return;
        }

        // The ad view is created and added once and reused. Being added last, it draws above every
        // child created in init.
        if (mVideoPlayerADView == null) {
            mVideoPlayerADView = new BdVideoPlayADView(mContext, true);
            mVideoPlayerADView.changeHalfVisbility(false);
            addView(mVideoPlayerADView);
        }
        mVideoPlayerADView.setVisibility(View.VISIBLE);
        mVideoPlayerADView.notifySuffixAdData(adInfo);
        mVideoPlayerADView.startCountDown();
    }

    @Override
    public void forceHidePlayEndUI() {
        mEmbeddedView.forceHidePlayEndUI();
    }

    public void hideComment() {
        mHotCommentView.hide();
    }

    /**
     * Inner handler, so it reaches this view's fields directly. Message 3 hides the hot comment
     * with an animation, and message 12 is the self-rescheduling progress tick.
     */
    public class PrivateHandler extends Handler {
        public PrivateHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on the main looper; message codes other than 3 and 12 are ignored.
         */
        @Override
        public void handleMessage(final Message msg) {
            BdVideoLog.d(TAG, "handlemessage@BdEmbeddedMainView " + msg.what);
            switch (msg.what) {
                case 3:
                    mHotCommentView.hideWithAnim();
                    break;
                // Reads the player position, duration and buffer once and uses the same values for
                // every check in this tick.
                case 12:
                    int progress = VControl.getControl().getPostion();
                    int duration = VControl.getControl().getDuration();
                    int bufferProgress = VControl.getControl().getBufferingPosition();

                    // The progress callback fires on every tick, even when the duration is 0.
                    InvokerVPlayerCb.onUpdateProgress(progress, bufferProgress, duration);
                    // All ratio-based work is skipped while the duration is 0, avoiding a division
                    // by zero.
                    if (duration > 0) {
                        float positionRatio = (float) progress / (float) duration;
                        // The callback fires once per crossing: the latch is set on the first tick
                        // at or past 1/3 and cleared only when the ratio falls back below it.
                        if (positionRatio >= SPECIAL_PROGRESS && !mHasPlay1Third) {
                            InvokerVPlayerCb.onPlay1Third(VPControl.getInvokerListener("player"));
                            mHasPlay1Third = true;
                        } else if (positionRatio < SPECIAL_PROGRESS) {
                            mHasPlay1Third = false;
                        }
                        // The latch is set only when a suffix ad listener exists, so without one
                        // the check repeats on each tick past 0.8.
                        if (positionRatio >= SUFFIX_AD_PROGRESS && !mHasFetchAd) {
                            VPlayer vPlayer = VControl.getVPlayer();
                            if (vPlayer != null) {
                                if (vPlayer.getSuffixAdListener() != null) {
                                    vPlayer.getSuffixAdListener().onFetchSuffixAd();
                                    mHasFetchAd = true;
                                }
                            }
                        } else if (positionRatio < SUFFIX_AD_PROGRESS) {
                            mHasFetchAd = false;
                        }
                        // Same one-shot pattern for the end of the video: cleared again when more
                        // than 2 remains, for example after seeking back.
                        if (duration - progress <= SPECIAL_PROGRESS_LAST_TWO_SEC && !mHasPlayLastTwoSec) {
                            InvokerVPlayerCb.onPlayLastTwoSec(VPControl.getInvokerListener("player"));
                            mHasPlayLastTwoSec = true;
                        } else if (duration - progress > SPECIAL_PROGRESS_LAST_TWO_SEC) {
                            mHasPlayLastTwoSec = false;
                        }
                        // The logo is added only when enabled, not already present, the overlay is
                        // VISIBLE, the control panel is hidden, no ad child exists and the helper
                        // accepts this position and duration.
                        if (mAnimLogoEnable && mVideoAnimLogoHelper == null &&
                                getVisibility() == VISIBLE && mEmbeddedView.getVisibility() != View.VISIBLE
                                && !isAdShowing() && VideoAnimLogoHelper.showAble(progress, duration)) {
                            addAnimLogo();
                        }
                        mVideoDurationTemp = duration;
                    }

                    // Called even when the duration is 0; showHotCommentIfNeed returns early for a
                    // non-positive duration.
                    showHotCommentIfNeed(progress, duration);

                    // Falls back to the cached duration so the panel does not flash 0 while the
                    // player reports none.
                    if (mEmbeddedView.isShown()) {
                        mEmbeddedView.syncPocDur(progress,
                                (duration == 0) ? mVideoDurationTemp : duration, bufferProgress);
                    }
                    // The thin bar takes the raw duration each tick, so its maximum follows any
                    // change in reported length.
                    mSeekBar.setMax(duration);
                    mSeekBar.setProgress(progress);
                    mSeekBar.setBufferingProgress(bufferProgress);
                    // Queues the next tick in 500 ms; the loop runs until removeSeekbarMessages
                    // removes pending 12 messages on detach.
                    sendMessageDelayed(obtainMessage(12),
                            500);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the first entry of the series' recommend list as JSON and shows its title and
     * recommendVid on the continue bar.
     */
    public void showContinueBar() {
        String recommendList;
        BdVideoSeries series = VPlayer.getInstance().getVideoSeries();
        if (series != null) {
            recommendList = series.getRecommendList();
            // A null or empty list leaves the bar hidden. Malformed JSON or an empty array throws
            // JSONException, which is only logged.
            if (recommendList != null && recommendList.length() > 0) {
                try {
                    JSONArray recommend = new JSONArray(recommendList);
                    // optString gives an empty string for a missing key, so a partial entry still
                    // shows the bar.
                    mContinueBar.show(recommend.getJSONObject(0).optString("title"), recommend.getJSONObject(0).optString("recommendVid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Unlike removePoster, this also hides the background layout.
     */
    @Override
    public void hidePoster() {
        mPoster.setVisibility(View.INVISIBLE);
        mBackgroundRelativeLayout.setVisibility(View.GONE);

    }

    /**
     * Hides only the poster image and leaves the background layout as it is.
     */
    @Override
    public void removePoster() {
        mPoster.setVisibility(View.INVISIBLE);
    }

    /**
     * Inflates the mobile-network prompt, choosing a sponsored layout when the series has an ad
     * card with a non-empty button title, and otherwise the duration-and-size layout.
     */
    @Override
    public void showNetTips(final VPlayer.NetTipConfirm confirm) {
        BdVideoSeries series = VControl.getVPlayer().getVideoSeries();

        if (series == null) {
            return;
        }
        List<ClarityUrlList.ClarityUrl> clarityList = series.getClarityList();
        String tip = getResources().getString(R.string.not_wifi_tips);
        AdDashengCard adDashengCard = series.getAdDashengCard();
        // Both layouts must contain tv_net_tips and bt_continue_play, since those views are looked
        // up after the branch whichever layout was inflated.
        if (adDashengCard != null && !TextUtils.isEmpty(adDashengCard.getButtonTitle())) {
            mNetTipsView = (ViewGroup) LayoutInflater.from(mContext).inflate(
                    R.layout.bd_embeded_net_dasheng_layout, null);
            if (clarityList != null && clarityList.size() > 0) {
                ClarityUrlList.ClarityUrl clarityUrl = clarityList.get(0);
                // The size text replaces the default tip only when the first clarity entry has a
                // positive size.
                if (clarityUrl.getVideoSize() > 0) {
                    float videoSize = clarityUrl.getVideoSize();
                    String videoSizeText = getResources().getString(
                            R.string.video_size);
                    String tryFreeText = getResources().getString(
                            R.string.try_free_play);
                    // Float concatenation: a size of 12.5 appears as "12.5" between the two
                    // resource strings.
                    tip = videoSizeText + videoSize + tryFreeText;
                }
            }

            // The free button carries the card URL as its tag; onClick reads it back and runs it
            // as a command.
            Button buttonView = (Button) mNetTipsView.findViewById(R.id.bt_free);
            buttonView.setText(adDashengCard.getButtonTitle());
            buttonView.setOnClickListener(this);
            buttonView.setTag(adDashengCard.getUrl());
            BdVideoUBC.netTips("free_show", 0);
        } else {
            mNetTipsView = (ViewGroup) LayoutInflater.from(mContext).inflate(
                    R.layout.bd_embeded_net_tips_layout, null);
            TextView durationView = (TextView) mNetTipsView
                    .findViewById(R.id.tv_net_duration);
            TextView sizeView = (TextView) mNetTipsView
                    .findViewById(R.id.tv_net_size);
            TextView divideView = (TextView) mNetTipsView
                    .findViewById(R.id.tv_net_divide);

            // Duration and size are shown only when the duration is non-negative and at least one
            // clarity entry exists; otherwise both fields and their divider are GONE.
            final int duration = SeriesUtils.getDuration(series);
            if (duration >= 0 && clarityList != null && clarityList.size() > 0) {
                String durationString = getResources().getString(
                        R.string.video_net_tip_duration)
                        + BdMathUtils.getTextWithSecond(duration, false);
                String sizeString = getResources().getString(
                        R.string.video_net_tip_size,
                        clarityList.get(0).getVideoSize());
                durationView.setText(durationString);
                sizeView.setText(sizeString);

                divideView.setVisibility(View.VISIBLE);
                sizeView.setVisibility(View.VISIBLE);
                durationView.setVisibility(View.VISIBLE);
            } else {
                divideView.setVisibility(View.GONE);
                sizeView.setVisibility(View.GONE);
                durationView.setVisibility(View.GONE);
            }
        }

        // In the sponsored branch, tip may already hold the size text; otherwise it is the default
        // non-wifi string.
        TextView tv = (TextView) mNetTipsView.findViewById(R.id.tv_net_tips);
        Button bt = (Button) mNetTipsView.findViewById(R.id.bt_continue_play);
        tv.setText(tip);
        bt.setOnClickListener(this);
        // The confirm callback rides on the button tag, and onClick casts it back when the button
        // is pressed.
        bt.setTag(confirm);
        mNetTipsView.setVisibility(View.VISIBLE);
        // Each call inflates and adds a new view; the field keeps only the latest one, which
        // removeNetTips and isNetTipsShow use.
        addView(mNetTipsView);

        InvokerVPlayerCb.onPanelVisibilityChanged(true);

    }

    /**
     * Hides the latest tips view and reports the panel closed; nothing happens when none was ever
     * shown.
     */
    @Override
    public void removeNetTips() {
        if (mNetTipsView != null) {
            mNetTipsView.setVisibility(View.GONE);
            InvokerVPlayerCb.onPanelVisibilityChanged(false);
        }
    }

    /**
     * Hides any network tips, shows the background and poster, and loads the series poster URL
     * into the poster view.
     */
    @Override
    public void showPoster() {
        if (mNetTipsView != null) {
            mNetTipsView.setVisibility(View.GONE);
        }
        mBackgroundRelativeLayout.setVisibility(View.VISIBLE);
        mPoster.setVisibility(View.VISIBLE);

        BdVideoSeries series = VControl.getVPlayer().getVideoSeries();
        String posterUrl = "";
        if (series != null) {
            posterUrl = series.getPoster();
        }
        // An empty URL reports code 1 to the user callback, and the prefetch below still runs with
        // that empty URL.
        if (TextUtils.isEmpty(posterUrl)) {
            InvokerUserCb.onPosterLoad(1);
        }

        // On the result, success reports code 0 and failure code 2; both also notify the player
        // callback.
        InvokerUtils.getPrefetchBitmap(posterUrl,
                mPoster, new InvokerUtils.GetPrefetchBitmapListener() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        InvokerVPlayerCb.onLoadPosterResult();
                        InvokerUserCb.onPosterLoad(2);
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        InvokerVPlayerCb.onLoadPosterResult();
                        InvokerUserCb.onPosterLoad(0);
                    }
                });
    }

    /**
     * Despite the name, this can show the button. ALWAYS_SHOW leaves it alone, FORCE_CLOSE hides
     * it, and otherwise it stays visible only while muted and not in force-mute mode.
     */
    private void hideVideoMuteView() {
        boolean isMute = mVideoControl.getVPlayer().isMuteMode();
        // With no strategy it is hidden only when not muted, so a muted player keeps its icon.
        if (mViewUpdateStrategy == null) {
            if (!isMute) {
                mVideoMuteButton.setVisibility(INVISIBLE);
            }
            return;
        }
        switch (mViewUpdateStrategy.getVolumeIconState()) {
            case ALWAYS_SHOW:
                break;
            case FORCE_CLOSE:
                mVideoMuteButton.setVisibility(INVISIBLE);
                break;
            default:
                if (isMute && !mVideoControl.isVideoForceMuteMode()) {
                    showVideoMuteView();
                } else {
                    mVideoMuteButton.setVisibility(INVISIBLE);
                }
                break;
        }
    }

    private void showVideoMuteView() {
        mVideoMuteButton.setVisibility(VISIBLE);
    }

    @Override
    public void controlMuteViewStatus(boolean isVisible) {
        if (isVisible) {
            showVideoMuteView();
        } else {
            hideVideoMuteView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mGestureHelper.onConfigurationChanged(mContext);
    }

    /**
     * Only initializeDefaultViewsStatus and hideVideoMuteView handle a null strategy; the other
     * methods call it directly.
     */
    @Override
    public void setVideoUpdateStrategy(IVideoUpdateStrategy strategy) {
        mViewUpdateStrategy = strategy;
    }

    @Override
    public void hideMuteBtn() {
        mEmbeddedView.getSeekBarHolder().hideMuteBtn();
    }

    @Override
    public void hidePlayBtn() {
        mEmbeddedView.getSeekBarHolder().hidePlayBtn();
    }


    /**
     * Has no effect until showAD has created the ad view.
     */
    @Override
    public void setAdViewVisibility(int visibility) {
        if (mVideoPlayerADView != null) {
            mVideoPlayerADView.setVisibility(visibility);
        }
    }

    /**
     * Starts or stops the countdown only while the ad view exists and is VISIBLE.
     */
    @Override
    public void startAdCountDown() {

        if (mVideoPlayerADView != null && mVideoPlayerADView.getVisibility() == VISIBLE) {
            mVideoPlayerADView.startCountDown();
        }
    }

    @Override
    public void stopAdCountDown() {

        if (mVideoPlayerADView != null && mVideoPlayerADView.getVisibility() == VISIBLE) {
            mVideoPlayerADView.stopCountDown(false);
        }
    }

    @Override
    public int getCurrentPosition() {
        return VControl.getControl().getPostion();
    }

    /**
     * Shows the first hot comment once playback passes a stored percentage, within per-session and
     * per-video limits, and only while the overlay shows without the control panel.
     */
    private void showHotCommentIfNeed(int progress, int duration) {
        if (VControl.getVPlayer() == null || VControl.getVPlayer().getVideoSeries() == null) {
            return;
        }
        BdVideoSeries series = VControl.getVPlayer().getVideoSeries();
        String vid = series.getVid();
        List<HotCommentModel> hotComments = series.getHotComments();
        // A missing vid, empty comment list or non-positive duration skips everything, including
        // the reset at the end.
        if (TextUtils.isEmpty(vid) || hotComments == null || hotComments.size() == 0 || duration <= 0) {
            return;
        }

        // The limits are stored as strings. Defaults of "0" block display while the counts are
        // zero or more, and "100" needs more than 100%.
        String shown_times_per_session = VideoPlayerSpUtil.getInstance()
                .getString("limit_per_session", "0");
        String sv_shown_times_per_session = VideoPlayerSpUtil.getInstance()
                .getString("limit_per_sv", "0");
        String progress_bar_percent_threshold_for_comment = VideoPlayerSpUtil.getInstance()
                .getString("play_percent", "100");

        int limitPerSession = 0;
        int limitPerSv = 0;
        int playPercent = 100;
        // Parsing stops at the first bad value; earlier fields keep their parsed numbers and the
        // rest keep the defaults above.
        try {
            limitPerSession = Integer.parseInt(shown_times_per_session);
            limitPerSv = Integer.parseInt(sv_shown_times_per_session);
            playPercent = Integer.parseInt(progress_bar_percent_threshold_for_comment);
        } catch (Exception e) {
            BdVideoLog.e(TAG, "showHotCommentIfNeed parseInt error: " + e);
        }

        // Calling this noPlayEnd here only means the overlay is VISIBLE and the control panel is
        // not.
        boolean noPlayEnd = (getVisibility() == View.VISIBLE && mEmbeddedView.getVisibility() != View.VISIBLE);
        HotCommentModel model = hotComments.get(0);
        // For example, progress 90 of duration 120 gives 75%, which passes a play_percent of 60;
        // the static shown flag then stops repeats until it is cleared.
        if (noPlayEnd && model.isValid() && !HotCommentView.hasShowComment()
                && (double) progress * 100 / duration > playPercent
                && !PlayerSessionStatistics.sHasClosed
                && PlayerSessionStatistics.getTotalShowCount() < limitPerSession
                && PlayerSessionStatistics.getShowCount(vid) < limitPerSv) {
            mHotCommentView.update(model);
            mHotCommentView.showWithAnim();
            HotCommentView.setHasShowComment(true);
            PlayerSessionStatistics.increaseTotalShowCount();
            PlayerSessionStatistics.increaseCommentCount(vid);
            // hide the comment again after 7 seconds
            mHandler.sendEmptyMessageDelayed(3, 7000);
            EventBusWrapper.post(new HotCommentEvent(HotCommentEvent.COMMENT_SHOW));
        }
        // Dropping to or below the threshold, for example by seeking back, clears the flag so the
        // comment can appear again within the limits.
        if ((double) progress * 100 / duration <= playPercent) {
            HotCommentView.setHasShowComment(false);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Forwards the back action to the ad only while it is VISIBLE.
     */
    @Override
    public void doAdBack() {
        if (mVideoPlayerADView != null && mVideoPlayerADView.getVisibility() == View.VISIBLE) {
            mVideoPlayerADView.doAdBack();
        }
    }

    /**
     * Sends the first progress tick right away, which starts the 500 ms loop in the handler.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumeSeekbarMessages();
        BdVideoLog.d(TAG, "onAttachedToWindow()");
    }

    /**
     * Removes pending ticks before detaching, so the loop does not touch VControl while the view
     * is off screen.
     */
    @Override
    public void onDetachedFromWindow() {
        BdVideoLog.d(TAG, "onDetachedFromWindow()");
        removeSeekbarMessages();
        super.onDetachedFromWindow();
    }

    /**
     * Handles the retry buttons, network-tips buttons and mute toggle by comparing view ids, or
     * the view itself for the mute button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_error_layout_retry || v.getId() == R.id.bt_retry) {
            // With the network down, only a toast may appear, and only if the strategy allows it
            // and a current activity exists.
            if (!BdNetUtils.isNetUp(mContext)) {
                Activity act = VContext.getInstance().getCurActivity();

                if (mViewUpdateStrategy.isShowNetErrorToast() && act != null) {
                    UniversalToast.makeText(act, R.string.player_message_network_down).showToast();
                }
            } else {
                // When the play URL equals this literal marker, a new URL is requested with the
                // spinner shown; otherwise the retry layout hides and the player resumes.
                if ("error_shuoshu_url".equals(BdVideoPlayerManager
                        .getInstance().getPlayUrl())) {
                    setRotateCacheVisiable(View.VISIBLE);
                    InvokerTucaoCb.requestGetUrl();
                } else {
                    setRoateButton(false);
                    VControl.getVPlayer().resumeVPlayer(false);
                }
            }
            // The reload callback fires for both retry buttons whether or not the network is up.
            InvokerUserCb.onReload();

        } else if (v.getId() == R.id.bt_continue_play) {
            ((VPlayer.NetTipConfirm) v.getTag()).confirmPlay();
            // After confirming, the player context records that play without wifi was accepted.
            VideoPlayerRuntime.getVideoPlayerContext()
                    .setPlayWithoutWifi(true);
        } else if (v.getId() == R.id.bt_free) {
            // The tag set in showNetTips holds the ad card URL, which is handed to the player
            // context as a command.
            String url = (String) v.getTag();
            VideoPlayerRuntime.getVideoPlayerContext().invokeCmd(mContext, url);
            BdVideoUBC.netTips("free_clk", 0);
        } else if (v.equals(mVideoMuteButton)) {
            mVideoControl.switchVideoVolumeMode();
        }
    }

    /**
     * Removes only message 12, so a pending hot-comment hide (message 3) still runs.
     */
    private void removeSeekbarMessages() {
        if (mHandler != null) {
            mHandler.removeMessages(12);
        }
    }

    private void resumeSeekbarMessages() {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(12);
            msg.sendToTarget();
        }
    }

    /**
     * Adds the Lottie logo at most once; it plays when its composition loads, removes itself when
     * the animation ends, and handles taps.
     */
    private void addAnimLogo() {
        if (mVideoAnimLogoHelper != null) { // 已经有寄生 logo
            return;
        }
        // Cleared before creating the helper, so the polling loop cannot start a second logo even
        // before the helper finishes loading.
        mAnimLogoEnable = false;
        mVideoAnimLogoHelper = new VideoAnimLogoHelper();
        // The false argument and the three listeners are passed straight to the helper, which owns
        // the logo view it adds to this overlay.
        mVideoAnimLogoHelper.addLogoAnim(this, false,
                new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(LottieComposition composition) {
                        onAnimLogoLoaded();
                    }
                }, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeAnimLogo();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAnimLogoClick();
                    }
                });
    }

    /**
     * Plays from mAnimLogoProgress and logs the show event; the event is logged even if the logo
     * was removed before loading finished.
     */
    private void onAnimLogoLoaded() {
        if (mVideoAnimLogoHelper != null) {
            mVideoAnimLogoHelper.play(mAnimLogoProgress);
        }
        BdVideoUBC.onAnimLogoShowUBC();
    }


    /**
     * Logs the click, then tries to open the jump scheme in a new task, falling back to a download
     * when that fails.
     */
    private void onAnimLogoClick() {
        BdVideoUBC.onAnimLogoClickUBC();
        try {
            Uri uri = Uri.parse(mAnimLogoJumpScheme);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK is needed because getContext may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            // The download needs a non-empty download scheme and a current activity; otherwise the
            // click does nothing more.
            if (!TextUtils.isEmpty(mAnimLogoDownloadScheme)) {
                Activity activity = VContext.getInstance().getActivity();
                if (activity == null) {
                    return;
                }
                VideoLogoApkDownloader.download(activity, mAnimLogoDownloadScheme);
                String downloadToast = getContext().getString(R.string.loading_app);
                UniversalToast.makeText(VContext.getInstance().getAppContext(), downloadToast).setDuration(3).showToast();
            }
        }
    }

    /**
     * Detaches the helper from the field before removing the logo, so any call back into this
     * method during removal returns early.
     */
    private void removeAnimLogo() {
        if (mVideoAnimLogoHelper == null) {
            return;
        }
        VideoAnimLogoHelper videoAnimLogoHelper = mVideoAnimLogoHelper;
        mVideoAnimLogoHelper = null;
        if (videoAnimLogoHelper != null) {
            videoAnimLogoHelper.removeAnimLogo();
        }
    }
}
