/*
 * Full-screen player overlay that stacks a poster, a loading spinner, the control panel, seek
 * previews, an end-of-play panel, a network error layout and non-Wi-Fi tips over the video, all
 * driven by player states passed into updateView and by touch input. Touches go first to the
 * danmaku view, then to a GestureDetector for taps and double taps, then to BdVideoGesture, which
 * calls back onPlayPositionSlide, onSeekComplete and onSlideUp for horizontal seeking. Most player
 * state is read through the static VControl accessors, while mVideoControl is captured once in the
 * constructor. The end panel, error layout, network tips and next-video tip are created on demand
 * and added as children. The orientation lock flag held by VideoControl decides throughout whether
 * the lock icon, mute button, controls and slide gestures respond.
 */
package com.baidu.searchbox.video.videoplayer.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.math.BdMathUtils;
import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.danmakulib.widget.DanmakuViewWrapper;
import com.baidu.searchbox.player.constants.PlayerStatusEnum;
import com.baidu.searchbox.player.helper.BdVideoGesture;
import com.baidu.searchbox.player.interfaces.IBdVideoGestureListener;
import com.baidu.searchbox.video.plugin.videoplayer.BdVideoPlayerManager;
import com.baidu.searchbox.video.plugin.videoplayer.model.AdDashengCard;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.plugin.videoplayer.model.ClarityUrlList;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.callback.InvokerUserCb;
import com.baidu.searchbox.video.videoplayer.callback.InvokerVPlayerCb;
import com.baidu.searchbox.video.videoplayer.control.VideoControl;
import com.baidu.searchbox.video.videoplayer.event.DanmakuEvent;
import com.baidu.searchbox.video.videoplayer.interfaces.SimpleFullView;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.video.videoplayer.model.SeriesUtils;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoCacheView;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoQuickShareView;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoSeekbarImageView;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoStandardView;
import com.baidu.searchbox.video.videoplayer.utils.BdNetUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdUtilsConstants;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUBC;
import com.baidu.searchbox.video.videoplayer.utils.BdViewOpUtils;
import com.baidu.searchbox.video.videoplayer.utils.VideoPlayerSpUtil;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VContext;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.vplayer.VPlayer;
import com.baidu.searchbox.video.videoplayer.widget.LockImageView;
import com.baidu.searchbox.videoplayer.R;
import com.baidu.ubc.UBCManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideFullView extends SimpleFullView implements View.OnClickListener, IBdVideoGestureListener {

    /**
     * Separator placed around the slash in the position/duration text built during a slide.
     */
    private static final String BLANK_SPACE = " ";

    private static final String TAG = "SlideFullView";

    /**
     * Milliseconds between starting the next-video tip fade-in and asking for it to fade out.
     */
    private static final int NEXT_TIP_DELAY_TIME = 3000;

    /**
     * Milliseconds used by both the fade-in and the fade-out animator of the next-video tip.
     */
    private static final int FADE_ANIMATION_DURATION = 250;

    /**
     * Preference key recording that the first-run guide was handled, so the guide is offered at
     * most once.
     */
    private static final String VIDE_FULL_NEW_PLAYER_GUIDE_SHOWED = "video_full_new_player_guide";

    private Context mContext;

    /**
     * Captured in the constructor and used by updateVideoMuteImg, the mute click and the control
     * listener to reach the VPlayer.
     */
    private VideoControl mVideoControl;

    private GestureDetector mGestureDetector;

    private BdVideoGesture mGestureHelper;

    private BdVideoCacheView mCacheView;

    /**
     * Stays null unless showVideoFullNewPlayerGuideView actually inflates and adds the guide.
     */
    private View mNewPlayerGuideView;

    private RelativeLayout mBackgroundRelativeLayout;

    /**
     * Built lazily by initAnimIfNeed; it targets whichever poster view existed when it was
     * created.
     */
    private ObjectAnimator mPosterAnimator;

    private SimpleDraweeView mPoster;

    private ImageView mVideoMuteBtn;

    private View mEndBackground;

    private LockImageView mOrientationLock;

    /**
     * Rebuilt by attachEndViewIfNeed on each IDLE_END update; null until the first one.
     */
    private BaseVideoPlayEndUI mPlayEndView;

    /**
     * Replaced by either net-tips helper on each showNetTips call; the previous instance is
     * removed from its parent first.
     */
    private ViewGroup mNetTipsView;

    /**
     * Null until the first IDLE_ERR update arrives while the network is down; inflated only once
     * after that.
     */
    private LinearLayout mNetError;

    /**
     * Must be set before updateView receives IDLE_END, because that branch dereferences it without
     * a null check.
     */
    private IVideoUpdateStrategy mViewUpdateStrategy;

    private BdVideoSeekbarImageView mSeekBarBack;

    private BdVideoSeekbarImageView mSeekBarForward;

    private FullControlView mControlView;

    /**
     * Null until showNextVideoTipIfNeed first runs; the two animators below are created together
     * with it.
     */
    private TextView mNextVideoTip;

    private Animator mShowNextTipAnimator;

    private Animator mHideNextTipAnimator;

    /**
     * Order matters: mVideoControl must be assigned and initView must have bound the mute button
     * and control panel before updateVideoMuteImg reads them, and the gesture objects must exist
     * before any touch arrives.
     */
    public SlideFullView(@NonNull Context context) {
        super(context);
        mContext = context;
        mVideoControl = VControl.getControl();
        initView();
        updateVideoMuteImg();
        initGestureDetector();
        showVideoFullNewPlayerGuideView();
    }

    private void initGestureDetector() {
        // The detector handles taps and double taps through PlayerGuesture; BdVideoGesture handles
        // slides and reports back to this view as its IBdVideoGestureListener.
        mGestureDetector = new GestureDetector(new PlayerGuesture());
        mGestureHelper = new BdVideoGesture(mContext, this);
    }

    private void initView() {
        // Inflating with this view as root attaches the layout directly, so root is this view and
        // every lookup below searches its own children.
        View root = LayoutInflater.from(mContext).inflate(R.layout.bd_slide_full_view, this);
        mBackgroundRelativeLayout = (RelativeLayout) root.findViewById(R.id.player_full_bgd);
        mPoster = (SimpleDraweeView) root.findViewById(R.id.player_full_poster);
        ((SimpleDraweeView) mPoster).setScaleType(ImageView.ScaleType.CENTER_CROP);
        mOrientationLock = (LockImageView) root.findViewById(R.id.player_full_lock);
        mOrientationLock.setOnClickListener(this);
        mVideoMuteBtn = (ImageView) root.findViewById(R.id.player_mute_btn);
        mVideoMuteBtn.setOnClickListener(this);
        mCacheView = (BdVideoCacheView) root.findViewById(R.id.player_full_cache);
        mControlView = (FullControlView) root.findViewById(R.id.player_full_control);
        mControlView.setOnControlMuteIconStatusListener(mStatusListener);
        mEndBackground = root.findViewById(R.id.player_full_end);

        // Both seek previews get the same width and height from dimens; onPlayPositionSlide shows
        // only one of them at a time.
        mSeekBarForward = (BdVideoSeekbarImageView) root.findViewById(R.id.player_full_forward);
        mSeekBarForward.setIcon(R.drawable.player_seek_forward);
        mSeekBarForward.setWidth((int) getResources().getDimension(R.dimen.player_guesture_width));
        mSeekBarForward.setHeight((int) getResources().getDimension(R.dimen.player_guesture_height));
        mSeekBarBack = (BdVideoSeekbarImageView) root.findViewById(R.id.player_full_back);
        mSeekBarBack.setIcon(R.drawable.player_seek_back);
        mSeekBarBack.setWidth((int) getResources().getDimension(R.dimen.player_guesture_width));
        mSeekBarBack.setHeight((int) getResources().getDimension(R.dimen.player_guesture_height));
    }

    /**
     * Keeps the mute button and lock icon in step with the control panel. When the panel shows,
     * both appear, but the lock icon only while unlocked. When it hides, the mute button stays
     * visible only in mute mode, and a locked screen keeps its lock icon, which single taps toggle
     * instead.
     */
    private FullControlView.IControlStatusChangeListener mStatusListener = new FullControlView.IControlStatusChangeListener() {
        @Override
        public void onVisibilityChanged(boolean visibility) {
            if (visibility) {
                mVideoMuteBtn.setVisibility(View.VISIBLE);
                if (!VControl.getControl().isOrientationLock()) {
                    mOrientationLock.setVisibility(View.VISIBLE);
                }
            } else {
                if (mVideoControl.getVPlayer().isMuteMode()) {
                    mVideoMuteBtn.setVisibility(View.VISIBLE);
                } else {
                    mVideoMuteBtn.setVisibility(View.INVISIBLE);
                }
                if (!VControl.getControl().isOrientationLock()) {
                    mOrientationLock.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Reports a click on the landscape guide toast as UBC event 464 with a small JSON payload; a
     * JSON failure only prints the stack trace and sends nothing.
     */
    public static void toastClickUBC() {
        try {
            UBCManager ubcManager = (UBCManager) ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
            JSONObject content = new JSONObject();
            content.put("from", "video");
            content.put("page", "landscapePage");
            content.put("type", "toast_guide");
            ubcManager.onEvent("464", content.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Touch routing in priority order: danmaku first, then the tap detector, then the slide helper
     * (skipped while locked). Events the detector consumes never reach the slide helper. Returning
     * true for ACTION_DOWN keeps this view as the target for the rest of the gesture even when
     * nothing else claimed it.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (onDanmakuViewTouchEvent(event)) {
            return true;
        }
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (!VControl.getControl().isOrientationLock()) {
            mGestureHelper.gestureEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A locked screen ignores danmaku clicks entirely. Otherwise the event counts as consumed only
     * when a danmaku wrapper exists and its view takes the event.
     */
    private boolean onDanmakuViewTouchEvent(MotionEvent event) {
        if (VControl.getControl().isOrientationLock()) {
            return false;
        }

        // 处理弹幕点击事件
        boolean consumed = false;
        DanmakuViewWrapper danmakuViewWrapper = VControl.getControl().getRootView().getBarrageController().getDanmakuViewWrapper();
        if (danmakuViewWrapper != null) {
            consumed = danmakuViewWrapper.getDanmakuView().onTouchEvent(event);
        }

        return consumed;

    }

    @Override
    public void onClick(View v) {
        // Toggles the lock. Unlocking brings the mute button back only in mute mode. Locking hides
        // the controls and the mute button so only the lock icon remains. The icon animation runs
        // after the state has changed.
        if (v.equals(mOrientationLock)) {
            VideoControl videoControl = VControl.getControl();
            if (videoControl.isOrientationLock()) {
                videoControl.setOrientationLock(false);
                InvokerUserCb.onUnLockClick();
                if (mVideoControl.getVPlayer().isMuteMode()) {
                    mVideoMuteBtn.setVisibility(VISIBLE);
                }
            } else {
                videoControl.setOrientationLock(true);
                // 锁屏的同时，隐藏掉其他控制按钮
                mControlView.setVisibility(View.INVISIBLE);
                InvokerUserCb.onLockClick();
                mVideoMuteBtn.setVisibility(View.INVISIBLE);
            }
            mOrientationLock.animateToggle();
        } else if (v.getId() == R.id.bt_retry) {
            if (!BdNetUtils.isNetUp(VContext.getInstance().getAppContext())) {
                UniversalToast.makeText(mContext, R.string.player_message_network_down).showToast();
            } else if ("error_shuoshu_url".equals(BdVideoPlayerManager.getInstance().getPlayUrl())) {
                //视频号返回失败，显示null 直接loading
                mControlView.setPlayBtnVisible(false);
                if (mCacheView.getVisibility() != View.VISIBLE) {
                    mCacheView.startCacheRotation(View.VISIBLE);
                }
            } else {
                mControlView.setPlayBtnVisible(true);
                VControl.getVPlayer().resumeVPlayer(false);
            }
            InvokerUserCb.onReload();
        } else if (v.equals(mVideoMuteBtn)) {
            mVideoControl.switchVideoVolumeMode();
        } else if (v.getId() == R.id.bt_continue_play) {
            mNetTipsView.setVisibility(GONE);
            ((VPlayer.NetTipConfirm) v.getTag()).confirmPlay();
            VideoPlayerRuntime.getVideoPlayerContext().setPlayWithoutWifi(true);
        } else if (v.getId() == R.id.bt_free) {
            // The tag holds the card URL set in showDaShengCardView, run here as a command.
            String cmd = (String) v.getTag();
            VideoPlayerRuntime.getVideoPlayerContext().invokeCmd(mContext, cmd);
            BdVideoUBC.netTips("free_clk", 0);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoUpdateStrategy(IVideoUpdateStrategy viewUpdateStrategy) {
        mViewUpdateStrategy = viewUpdateStrategy;
    }

    @Override
    public Activity getBindActivity() {
        return VContext.getInstance().getActivity();
    }

    @Override
    public int getCurrentPosition() {
        return VControl.getControl().getPostion();
    }

    @Override
    public boolean isPlayerEnd() {
        return false;
    }

    /**
     * Danmaku updates are not applied here; each one is posted on the event bus as a DanmakuEvent
     * with a type code and a payload.
     */
    @Override
    public void setHotDanmakuList(List<String> hotCommentsList) {
        EventBusWrapper.post(new DanmakuEvent("4", hotCommentsList));
    }

    @Override
    public void setDanmakuEditHint(String editHint) {
        if (VideoPlayerRuntime.GLOBAL_DEBUG) {
            String debugMsg = "danmakuEditHint : " + editHint;
        }
        EventBusWrapper.post(new DanmakuEvent("2", editHint));
    }

    @Override
    public void refreshViewStatus() {
        // Besides the danmaku refresh event, this clears the next-video tip at once with no fade.
        EventBusWrapper.post(new DanmakuEvent("1", null));
        forceHideNextVideoTip();
    }

    @Override
    public void disableBarrageSend(boolean forbidden, boolean isNightTheme) {
        // Only the forbidden flag is forwarded; isNightTheme is not used.
        EventBusWrapper.post(new DanmakuEvent("3", forbidden));
    }

    @Override
    public void switchView(boolean isShow) {
        // Showing also collapses the clarity list. Hiding also stops continuous play when the
        // video has ended, and hides the controls and lock icon so they do not reappear with stale
        // state.
        if (isShow) {
            setVisibility(VISIBLE);
            mControlView.setClarityListVisible(false);
        } else {
            setVisibility(INVISIBLE);
            if (VControl.getVideoPlayer().isEnd()) {
                stopContinuePlay();
            }
            mControlView.setVisibility(INVISIBLE);
            mOrientationLock.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void syncView(String actionCommand) {
        // Only the set-clarity command has an effect, which rebuilds the clarity choices; any
        // other parsed command is ignored.
        AbsVPlayer.SyncViewAction syncViewAction = AbsVPlayer.SyncViewAction.parser(actionCommand);

        if (syncViewAction == AbsVPlayer.SyncViewAction.ACTION_SET_CLARITY) {
            mControlView.initClarity();
        }
    }

    @Override
    public void updateView(PlayerStatusEnum.PlayerCond playerCond, int percent) {
        // The poster is hidden as soon as the player reports playing, whatever condition is
        // passed.
        if (VControl.getVPlayer().isPlaying()) {
            hidePoster();
        }

        // The spinner follows buffering. For example, PREPARED_CACHE at 60 percent keeps it
        // visible and at 100 percent hides it. Other conditions leave it unchanged.
        if (playerCond == PlayerStatusEnum.PlayerCond.PREPARING) {
            setRotateCacheVisiable(View.VISIBLE);
        } else if (playerCond == PlayerStatusEnum.PlayerCond.PREPARED_CACHE) {
            if (percent >= 100) {
                setRotateCacheVisiable(View.INVISIBLE);
            } else {
                setRotateCacheVisiable(View.VISIBLE);
            }
        }

        // The end panel is shown only at IDLE_END and only when the strategy allows it. Any other
        // condition hides the panel and its background.
        if (playerCond == PlayerStatusEnum.PlayerCond.IDLE_END) {
            if (mViewUpdateStrategy.isShowPlayEndPanel()) {
                // The panel is rebuilt on every IDLE_END, so onPlayEndState always acts on a fresh
                // panel that matches the current series.
                attachEndViewIfNeed();
                updateViewVisibility(mEndBackground, View.VISIBLE);
                updateViewVisibility(mPlayEndView, View.VISIBLE);
                mPlayEndView.onPlayEndState();
            }
        } else {
            if (mPlayEndView != null) {
                updateViewVisibility(mPlayEndView, View.INVISIBLE);
            }
            updateViewVisibility(mEndBackground, View.INVISIBLE);
        }

        // The error layout appears only for IDLE_ERR while the network is down, and it also hides
        // the spinner, the controls and the more menu. An error with the network up leaves these
        // views as they are.
        if (playerCond == PlayerStatusEnum.PlayerCond.IDLE_ERR) {
            if (BdNetUtils.isNetDown()) {
                attachErrorViewIfNeed();
                mNetError.setVisibility(View.VISIBLE);
                mCacheView.hideLoadingView();
                mControlView.setVisibility(View.INVISIBLE);
                mControlView.dismissMoreMenuView();
            }
        } else {
            if (mNetError != null) {
                mNetError.setVisibility(View.GONE);
            }
        }

        // Runs for every update so the play button matches the latest player state.
        mControlView.updatePlayBtnState();
    }

    /**
     * Calls setVisibility only when the value actually changes.
     */
    private void updateViewVisibility(View view, int vis) {
        if (vis != view.getVisibility()) {
            view.setVisibility(vis);
        }
    }

    @Override
    public void setPlayEndViewVisiable(boolean visiable) {
        if (mPlayEndView != null) {
            mPlayEndView.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void setRotateCacheVisiable(int visiable) {
        mCacheView.startCacheRotation(visiable);
    }

    @Override
    public void showNetTips(VPlayer.NetTipConfirm netTipConfirm) {
        // attachNoWifiView adds the tips view in the hidden state; it is made visible here, and
        // the panel-visibility callback is notified.
        attachNoWifiView(netTipConfirm);
        mNetTipsView.setVisibility(View.VISIBLE);
        InvokerVPlayerCb.onPanelVisibilityChanged(true);
    }

    @Override
    public void removeNetTips() {
        if (mNetTipsView != null) {
            mNetTipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getControlPannelView() {
        return mControlView;
    }

    /**
     * Always discards the previous panel and builds a new one. A full-share series gets the
     * quick-share panel; otherwise the standard panel is used. The panel is added hidden and the
     * caller decides when to show it.
     */
    private void attachEndViewIfNeed() {
        if (mPlayEndView != null) {
            removeView(mPlayEndView);
        }
        boolean isFullShare = false;
        if (VControl.getVPlayer() != null && VControl.getVPlayer().getVideoSeries() != null) {
            isFullShare = VControl.getVPlayer().getVideoSeries().isFullShare();
        }
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (isFullShare) {
            mPlayEndView = new BdVideoQuickShareView(mContext);
            // Replay resumes from the start, hides the panel, shows the controls and reports the
            // click; the second argument to onReplay separates the quick-share panel ("1") from
            // the standard one ("0").
            mPlayEndView.setOnItemClickListener(new BaseVideoPlayEndUI.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    VControl.getVPlayer().resumeVPlayer(true);
                    mPlayEndView.setVisibility(View.INVISIBLE);
                    mControlView.toggleVisibility(View.VISIBLE);
                    InvokerUserCb.onReplay("replay_clk", "1", "full");
                    InvokerVPlayerCb.onPlayBtnClicked(2);
                }
            });
        } else {
            mPlayEndView = new BdVideoStandardView(mContext);
            mPlayEndView.setOnItemClickListener(new BaseVideoPlayEndUI.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    VControl.getVPlayer().resumeVPlayer(true);
                    mPlayEndView.setVisibility(View.INVISIBLE);
                    mControlView.toggleVisibility(View.VISIBLE);
                    InvokerUserCb.onReplay("replay_clk", "0", "full");
                    InvokerVPlayerCb.onPlayBtnClicked(2);
                }
            });
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mPlayEndView, layoutParams);
        mPlayEndView.setVisibility(View.INVISIBLE);
    }

    /**
     * Inflated only once; later calls return early. It starts GONE and only updateView makes it
     * visible.
     */
    private void attachErrorViewIfNeed() {
        if (mNetError != null) {
            return;
        }
        mNetError = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.net_error_layout, null);
        mNetError.setVisibility(GONE);
        mNetError.findViewById(R.id.bt_retry).setOnClickListener(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mNetError, layoutParams);
    }

    /**
     * Builds the non-Wi-Fi prompt. A card with a non-empty button title selects the card layout,
     * which may also rewrite the tip text; otherwise the plain layout shows duration and size. The
     * continue button is tagged with the confirm callback that onClick uses. With no series,
     * nothing is built.
     */
    private void attachNoWifiView(VPlayer.NetTipConfirm netTipConfirm) {
        BdVideoSeries series = VControl.getVPlayer().getVideoSeries();
        if (series == null) {
            return;
        }
        ClarityUrlList clarityUrlList = series.getClarityList();
        String tip = getResources().getString(R.string.not_wifi_tips);
        AdDashengCard adDashengCard = series.getAdDashengCard();
        if (adDashengCard != null && !TextUtils.isEmpty(adDashengCard.getButtonTitle())) {
            tip = showDaShengCardView(clarityUrlList, adDashengCard, tip);
        } else {
            showNoDaShengCardView(clarityUrlList, series);
        }
        TextView tv = (TextView) mNetTipsView.findViewById(R.id.tv_net_tips);
        Button bt = (Button) mNetTipsView.findViewById(R.id.bt_continue_play);
        tv.setText(tip);
        bt.setOnClickListener(this);
        bt.setTag(netTipConfirm);
        mNetTipsView.setVisibility(GONE);
        addView(mNetTipsView);
    }

    /**
     * Builds the 500 ms poster fade-out only once and sets the poster INVISIBLE when it ends, so
     * the hidden poster no longer takes part in visibility checks such as isPosterVisible.
     */
    private void initAnimIfNeed() {
        if (mPosterAnimator == null) {
            mPosterAnimator = ObjectAnimator.ofFloat(mPoster, "alpha", 1f, 0f).setDuration(500L);
            mPosterAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mPoster.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public boolean isPosterVisible() {
        return mPoster.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hidePoster() {
        // Hides without animation; the background container goes GONE so it takes no layout space.
        if (mPoster.getVisibility() == VISIBLE) {
            mPoster.setVisibility(INVISIBLE);
        }
        if (mBackgroundRelativeLayout.getVisibility() != GONE) {
            mBackgroundRelativeLayout.setVisibility(GONE);
        }
    }

    /**
     * Both animators are bound to mNextVideoTip, so this must run only after that view has been
     * created.
     */
    private void initAnimator() {
        mShowNextTipAnimator = ObjectAnimator.ofFloat(mNextVideoTip, "alpha", 0, 1f).setDuration(FADE_ANIMATION_DURATION);
        mHideNextTipAnimator = ObjectAnimator.ofFloat(mNextVideoTip, "alpha", 1f, 0f).setDuration(FADE_ANIMATION_DURATION);
    }

    /**
     * Creates the tip once, transparent and pinned bottom-right. A fade-in starts only when
     * neither animator is running and the tip is not already opaque, and a hide is then scheduled
     * after NEXT_TIP_DELAY_TIME. For example, a second call during the fade-in does nothing, so
     * only one hide gets scheduled.
     */
    public void showNextVideoTipIfNeed() {
        if (mNextVideoTip == null) {
            mNextVideoTip = new TextView(mContext);
            mNextVideoTip.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.immersive_video_next_text_size));
            mNextVideoTip.setBackgroundResource(R.drawable.bd_immersive_video_next_bg);
            mNextVideoTip.setTextColor(getResources().getColor(R.color.video_player_next_tip_text_color));
            mNextVideoTip.setText(getResources().getText(R.string.video_next_tip));
            mNextVideoTip.setGravity(Gravity.CENTER);
            float tipWidth = getResources().getDimension(R.dimen.bd_full_screen_next_tip_width);
            float tipHeight = getResources().getDimension(R.dimen.bd_full_screen_next_tip_height);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)tipWidth, (int)tipHeight);
            params.rightMargin = (int) getResources().getDimension(R.dimen.immersive_video_next_right_margin);
            params.bottomMargin = (int) getResources().getDimension(R.dimen.landscape_video_next_bottom_margin);
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            mNextVideoTip.setAlpha(0);
            addView(mNextVideoTip, params);
            initAnimator();

        }

        if (!mShowNextTipAnimator.isRunning() && !mHideNextTipAnimator.isRunning() &&
                mNextVideoTip.getAlpha() != 1) {
            // Raised above the other children so later-added overlays do not cover it.
            mNextVideoTip.bringToFront();
            mShowNextTipAnimator.start();
            mNextVideoTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideNextVideoTipIfNeed();
                }
            }, NEXT_TIP_DELAY_TIME);
        }
    }

    public void forceHideNextVideoTip() {
        if (mNextVideoTip != null) {
            // An instant reset; a hide that was already scheduled then finds alpha 0 and does
            // nothing.
            mNextVideoTip.setAlpha(0);
        }
    }

    public View getGuideView() {
        return mNewPlayerGuideView;
    }

    /**
     * Needs showNextVideoTipIfNeed to have run first, since it uses the animators and tip view
     * without null checks. It skips the fade when one is already running or the tip is already
     * transparent.
     */
    public void hideNextVideoTipIfNeed() {
        if (!mHideNextTipAnimator.isRunning() && mNextVideoTip.getAlpha() != 0) {
            mHideNextTipAnimator.start();
        }
    }

    @Override
    public void showPoster() {
        // The background and poster are shown before the image loads, so the layout is visible
        // even if loading fails.
        mBackgroundRelativeLayout.setVisibility(VISIBLE);
        mPoster.setVisibility(VISIBLE);

        BdVideoSeries videoSeries = VControl.getVPlayer().getVideoSeries();
        String posterUrl = "";
        if (videoSeries != null) {
            posterUrl = videoSeries.getPoster();
        }
        // A missing poster URL is reported with code 1. Loading is still attempted with the empty
        // URL, and its result reports 0 for success and 2 for failure.
        if (TextUtils.isEmpty(posterUrl)) {
            InvokerUserCb.onPosterLoad(1);
        }
        // Replace the poster view with a fresh one at the same position
        for (int i = 0; i < getChildCount(); i++) {
            // Swapping in a new SimpleDraweeView at the same child index keeps its place in the
            // stacking order, and the new image starts fully opaque even if an earlier fade had
            // run. The new view sits at index i, so the loop moves past it and does not swap it
            // again.
            if (mPoster == getChildAt(i)) {
                removeView(mPoster);
                mPoster = new SimpleDraweeView(mContext);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((SimpleDraweeView) mPoster).setScaleType(ImageView.ScaleType.CENTER_CROP);
                mPoster.setLayoutParams(layoutParams);
                addView(mPoster, i, layoutParams);
            }
        }
        InvokerUtils.getPrefetchBitmap(posterUrl, mPoster, new InvokerUtils.GetPrefetchBitmapListener() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                InvokerUserCb.onPosterLoad(2);
                InvokerVPlayerCb.onLoadPosterResult();
            }

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                InvokerUserCb.onPosterLoad(0);
                InvokerVPlayerCb.onLoadPosterResult();
            }
        });
    }

    /**
     * Does nothing until a control and player exist. In mute mode it shows the open icon and
     * forces the button visible unless the screen is locked. Otherwise it shows the close icon and
     * hides the button unless the control panel is showing.
     */
    public void updateVideoMuteImg() {
        if (mVideoControl == null) {
            return;
        }
        VPlayer vPlayer = mVideoControl.getVPlayer();
        if (vPlayer == null) {
            return;
        }
        if (vPlayer.isMuteMode()) {
            mVideoMuteBtn.setImageDrawable(getResources().getDrawable(R.drawable.new_player_mute_open_selector));
            if (mVideoMuteBtn.getVisibility() != VISIBLE && !VControl.getControl().isOrientationLock()) {
                mVideoMuteBtn.setVisibility(VISIBLE);
            }
        } else {
            mVideoMuteBtn.setImageDrawable(getResources().getDrawable(R.drawable.new_player_mute_close_selector));
            if (mControlView.getVisibility() != VISIBLE) {
                mVideoMuteBtn.setVisibility(INVISIBLE);
            }
        }

    }

    @Override
    public void toggleVisibility(int visibility) {
        mControlView.toggleVisibility(visibility);
    }

    @Override
    public void onVolumeComplete() {

    }

    @Override
    public void onBrightSlide(float mTouchDis) {

    }

    @Override
    public void onVolumeSlide(float mTouchDis) {

    }

    @Override
    public void onPlayPositionSlide(int startVideoProgress, int percent) {
        // percent is added directly to the start position as an offset in the same units. For
        // example, with a start of 100 and percent 30, and limitPosition returning 130, forwordSec
        // is 30 and the forward preview shows 130 against the duration.
        int progress = mControlView.getBottomSeekBar().limitPosition(startVideoProgress + percent);
        int forwordSec = progress - startVideoProgress;
        // Hours appear in both labels only when the seekbar maximum reaches HOUR_SECONDS, so short
        // videos show minutes and seconds only.
        boolean showHour = mControlView.getBottomSeekBar().getSeekBarMax() >=
                BdUtilsConstants.HOUR_SECONDS;
        String forwordPos = BdMathUtils.getTextWithSecond(progress, showHour);
        String duration = BdMathUtils.getTextWithSecond(VControl.getControl().getDuration(), showHour);
        String format = forwordPos + BLANK_SPACE + "/" + BLANK_SPACE + duration;
        // Zero offset counts as forward, so a slide back to the start point still shows the
        // forward preview. Either branch hides the control panel while the preview is visible.
        if (forwordSec >= 0) {
            mSeekBarForward.setVisibility(VISIBLE);
            mSeekBarBack.setVisibility(GONE);
            mSeekBarForward.setMsg(forwordPos, duration);
            mSeekBarForward.refreshPositionAndDuration(progress, VControl.getControl().getDuration());
            mControlView.setVisibility(View.INVISIBLE);
        } else if (forwordSec < 0) {
            mSeekBarForward.setVisibility(GONE);
            mSeekBarBack.setVisibility(VISIBLE);
            mSeekBarBack.setMsg(forwordPos, duration);
            mSeekBarBack.refreshPositionAndDuration(progress, VControl.getControl().getDuration());
            mControlView.setVisibility(View.INVISIBLE);
        }
        // Both previews are laid out again because their visibility and text just changed.
        mSeekBarBack.requestLayout();
        mSeekBarForward.requestLayout();
        //先刷新seekbar位置在取消
        if (mControlView.getVisibility() == View.VISIBLE) {
            mControlView.setSeekBarPosition(startVideoProgress + forwordSec);
        }
    }

    @Override
    public void onSeekComplete(int startVideoProgress, float percent) {
        // With no control, the seek is dropped, including the callbacks.
        VideoControl videoControl = VControl.getControl();
        if (videoControl == null) {
            return;
        }
        InvokerUserCb.onSeekComplete();
        // Example: a start of 100 and percent -120.5 give endPosition -20.5. The player is sent
        // -20 (truncated) and the danmaku manager 0, since its value is clamped at zero before the
        // cast.
        float endPosition = startVideoProgress + percent;
        int endPos = (int) endPosition;
        InvokerUserCb.onSeekBarDrags(startVideoProgress, endPos);
        videoControl.seekTo(endPos);
        // Position refresh is turned back on and the player resumes after the seek, so playback
        // continues from the new point.
        videoControl.setAutoRefesh(true);
        videoControl.getRootView().getBarrageController().getDanmakuManager().seekTo((long) Math.max(endPosition, 0f));
        VControl.getVPlayer().resume();
    }

    @Override
    public void onSlideUp(BdVideoGesture.VideoPluginGesture videoPluginGesture) {
        // Lifting the finger hides both previews whichever one was showing.
        mSeekBarForward.setVisibility(INVISIBLE);
        mSeekBarBack.setVisibility(INVISIBLE);
    }

    /**
     * Replaces the tips view with the card layout. When the first clarity entry reports a positive
     * size, the tip becomes the size text followed by the try-free text; otherwise the tip passed
     * in is returned unchanged. The free button is tagged with the card URL that onClick runs, and
     * a show event is logged.
     */
    private String showDaShengCardView(List<ClarityUrlList.ClarityUrl> lUrls, AdDashengCard adDashengCard, String tip) {
        if (mNetTipsView != null) {
            BdViewOpUtils.removeView(mNetTipsView);
        }
        mNetTipsView = (ViewGroup) LayoutInflater.from(mContext).inflate(
                R.layout.bd_embeded_net_dasheng_layout, null);
        if (lUrls != null && lUrls.size() > 0) {
            float size = lUrls.get(0).getVideoSize();
            if (size > 0) {
                tip = getResources().getString(R.string.video_size) + size + getResources().getString(R.string.try_free_play);
            }
        }
        Button bt_free = (Button) mNetTipsView.findViewById(R.id.bt_free);
        bt_free.setText(adDashengCard.getButtonTitle());
        bt_free.setOnClickListener(this);
        bt_free.setTag(adDashengCard.getUrl());
        BdVideoUBC.netTips("free_show", 0);
        return tip;
    }

    /**
     * Replaces the tips view with the plain layout. Duration, size and divider appear together
     * only when the series duration is non-negative and the clarity list has entries; otherwise
     * all three are hidden.
     */
    private void showNoDaShengCardView(List<ClarityUrlList.ClarityUrl> lUrls, BdVideoSeries series) {
        if (mNetTipsView != null) {
            BdViewOpUtils.removeView(mNetTipsView);
        }
        mNetTipsView = (ViewGroup) LayoutInflater.from(mContext).inflate(
                R.layout.bd_embeded_net_tips_layout, null);
        TextView tvDuration = (TextView) mNetTipsView.findViewById(R.id.tv_net_duration);
        TextView tvSize = (TextView) mNetTipsView.findViewById(R.id.tv_net_size);
        TextView tvDivide = (TextView) mNetTipsView.findViewById(R.id.tv_net_divide);
        int duration = SeriesUtils.getDuration(series);
        if (duration >= 0 && lUrls != null && lUrls.size() > 0) {
            String sDur = getResources().getString(R.string.video_net_tip_duration) +
                    BdMathUtils.getTextWithSecond(duration, false);
            String sSize = getResources().getString(R.string.video_net_tip_size,
                    lUrls.get(0).getVideoSize());
            tvDuration.setText(sDur);
            tvSize.setText(sSize);
            tvDivide.setVisibility(VISIBLE);
            tvSize.setVisibility(VISIBLE);
            tvDuration.setVisibility(VISIBLE);
        } else {
            tvDivide.setVisibility(GONE);
            tvSize.setVisibility(GONE);
            tvDuration.setVisibility(GONE);
        }
    }

    /**
     * Offered at most once, based on the preference flag. Off Wi-Fi the flag is set without
     * showing anything, so the guide is skipped for good. When shown, the flag is set as soon as
     * the guide is added, not when it is dismissed.
     */
    public void showVideoFullNewPlayerGuideView() {
        boolean isShow = VideoPlayerSpUtil.getInstance().getBoolean(VIDE_FULL_NEW_PLAYER_GUIDE_SHOWED, false);

        if (!isShow) {
            if (!BdNetUtils.isNetWifi()) {
                VideoPlayerSpUtil.getInstance().putBoolean(VIDE_FULL_NEW_PLAYER_GUIDE_SHOWED, true);
                return;
            }

            mNewPlayerGuideView = LayoutInflater.from(mContext).inflate(R.layout.bd_video_new_guide_layout, null);

            // The first touch-down hides the guide and shows a clickable toast that reports the
            // click and opens settings. Returning false leaves the event to the guide view's own
            // handling.
            mNewPlayerGuideView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        //隐藏提示
                        mNewPlayerGuideView.setVisibility(GONE);
                        //展示toast
                        UniversalToast.makeText(VContext.getInstance().getActivity(),
                                mContext.getString(R.string.bd_video_full_landscape_tip))
                                .setButtonText(mContext.getString(R.string.bd_video_full_landscape_click_text))
                                .setDuration(7)
                                .setToastCallback(new UniversalToast.ToastCallback() {
                                    @Override
                                    public void onToastClick() {
                                        //toast跳转 ubc 上报
                                        toastClickUBC();
                                        VideoPlayerRuntime.getVideoPlayerContext().
                                                startSearchBoxSettingActivity(VContext.getInstance().getActivity());
                                    }
                                })
                                .showClickableToast();
                    }
                    return false;
                }
            });
            addView(mNewPlayerGuideView);
            VideoPlayerSpUtil.getInstance().putBoolean(VIDE_FULL_NEW_PLAYER_GUIDE_SHOWED, true);
        }
    }

    /**
     * Tap handling for the detector. onSingleTapUp returns true so the detector reports the tap as
     * consumed, and the real single-tap action waits for onSingleTapConfirmed, which fires only
     * once a double tap is ruled out.
     */
    public class PlayerGuesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return onSingleTap(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        /**
         * Toggles pause and resume only while unlocked and before the video ends; otherwise it
         * returns false and the double tap is not consumed.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!VControl.getControl().isOrientationLock()) {
                if (!VControl.getVideoPlayer().isEnd()) {
                    if (VControl.getControl().isPlaying()) {
                        VControl.getControl().pause();
                    } else {
                        VControl.getControl().resume();
                    }
                    return true;
                }
            }
            return false;
        }

        /**
         * Ignored after the video ends. Unlocked, it toggles the whole control panel; locked, it
         * toggles only the lock icon so the user can find the unlock button. It always reports the
         * tap as handled.
         */
        private boolean onSingleTap(MotionEvent e) {
            if (!VControl.getVideoPlayer().isEnd()) {
                if (!VControl.getControl().isOrientationLock()) {
                    mControlView.toggleVisible();
                } else {
                    if (mOrientationLock.getVisibility() != VISIBLE) {//控制解锁图标的显示隐藏
                        mOrientationLock.setVisibility(VISIBLE);
                    } else {
                        mOrientationLock.setVisibility(INVISIBLE);
                    }
                }
            }
            return true;
        }
    }
}
